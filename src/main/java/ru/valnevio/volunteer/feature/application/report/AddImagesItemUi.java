/*
 * Draws the "add images" tile in an image-upload grid: a square FrameLayout of itemSize pixels per
 * side, with a grey background, a ripple foreground and a centered add icon. Tapping the tile runs
 * the callback given to the constructor. The item carries no data, so bind does nothing.
 */
package ru.valnevio.volunteer.feature.application.report;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.ui.UiExtKt;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;

public final class AddImagesItemUi implements ItemUi<ImageUploadingItem.AddImages> {
    public final FrameLayout root;
    public final int itemSize;
    public final Context ctx;
    /**
     * Invoked with no arguments on each tap. It is fixed at construction, so every binding of this
     * view triggers the same action.
     */
    public final Function0<Unit> onClickAction;

    public AddImagesItemUi(Context ctx, int itemSize, Function0<Unit> onClickAction) {
        this.ctx = ctx;
        this.itemSize = itemSize;
        this.onClickAction = onClickAction;
        Context context = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
        FrameLayout layout = new FrameLayout(context);
        layout.setId(View.NO_ID);
        layout.setLayoutParams(new RecyclerView.LayoutParams(this.itemSize, this.itemSize));
        Context layoutContext = layout.getContext();
        ViewFactory viewFactory = ViewFactoryKt.getViewFactory(layoutContext);
        Context themedContext = ViewsKt.wrapCtxIfNeeded(layoutContext, 0);
        View view = viewFactory.invoke(ImageView.class, themedContext);
        view.setId(View.NO_ID);
        ImageView addIcon = (ImageView) view;
        addIcon.setImageResource(R.drawable.ic_add);
        layout.setBackgroundResource(R.color.greyf2);
        UiExtKt.addForegroundRipple(layout);
        layout.addView(addIcon, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        final Function0<Unit> clickAction = this.onClickAction;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                clickAction.invoke();
            }
        });
        // Clickable and focusable are set explicitly, so the whole tile takes touches and can
        // receive focus.
        layout.setClickable(true);
        layout.setFocusable(true);
        this.root = layout;
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @Override
    public void bind(ImageUploadingItem.AddImages item) {
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
