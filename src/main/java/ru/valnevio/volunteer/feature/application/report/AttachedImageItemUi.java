/*
 * Shows one image attached to a report as a square tile, together with its upload state. The
 * constructor builds the children once: a center-cropped image, a centered spinner, and detach and
 * retry icons that share the top-end corner. bind loads the image from its URI and wires both
 * icons to pass that URI to the detach or retry callback. The upload result then picks the
 * overlay, so for a success, a failure or no result at most one corner icon is visible.
 */
package ru.valnevio.volunteer.feature.application.report;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.Image;
import ru.valnevio.volunteer.core.type.Try;
import ru.valnevio.volunteer.core.ui.UiExtKt;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;

public final class AttachedImageItemUi implements ItemUi<ImageUploadingItem.AttachedImage> {
    public final FrameLayout root;
    public final int itemSize;
    public final Context ctx;
    /**
     * Both callbacks receive the image URI of the item bound when the icon is tapped. The
     * constructor narrows their wildcard types with a cast, and they are only ever invoked with a
     * Uri.
     */
    public final Function1<Uri, Unit> onDetachAction;
    public final Function1<Uri, Unit> onRetryAction;
    public final ImageView imageView;
    public final ProgressBar loadingView;
    public final ImageView detachView;
    public final ImageView retryView;

    public AttachedImageItemUi(Context ctx, int itemSize, Function1<? super Uri, Unit> onDetachAction, Function1<? super Uri, Unit> onRetryAction) {
        this.ctx = ctx;
        this.itemSize = itemSize;
        this.onDetachAction = (Function1<Uri, Unit>) onDetachAction;
        this.onRetryAction = (Function1<Uri, Unit>) onRetryAction;
        Context context = getCtx();
        ViewFactory viewFactory = ViewFactoryKt.getViewFactory(context);
        Context context2 = ViewsKt.wrapCtxIfNeeded(context, 0);
        View view = viewFactory.invoke(ImageView.class, context2);
        view.setId(View.NO_ID);
        ImageView image = (ImageView) view;
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView = image;
        Context context3 = getCtx();
        // A no-op initializer applied to the spinner after creation; the bar keeps the look given
        // by the platform progressBarStyle attribute.
        Function1<ProgressBar, Unit> init = bar -> Unit.INSTANCE;
        viewFactory = ViewFactoryKt.getViewFactory(context3);
        Context context4 = ViewsKt.wrapCtxIfNeeded(context3, 0);
        View progressView = viewFactory.styledView(ProgressBar.class, context4, null, android.R.attr.progressBarStyle);
        progressView.setId(View.NO_ID);
        init.invoke((ProgressBar) progressView);
        this.loadingView = (ProgressBar) progressView;
        context = getCtx();
        viewFactory = ViewFactoryKt.getViewFactory(context);
        context3 = ViewsKt.wrapCtxIfNeeded(context, 0);
        View detachIcon = viewFactory.invoke(ImageView.class, context3);
        detachIcon.setId(View.NO_ID);
        ImageView detach = (ImageView) detachIcon;
        detach.setClickable(true);
        detach.setImageResource(R.drawable.ic_cross);
        this.detachView = detach;
        context = getCtx();
        viewFactory = ViewFactoryKt.getViewFactory(context);
        context3 = ViewsKt.wrapCtxIfNeeded(context, 0);
        View retryIcon = viewFactory.invoke(ImageView.class, context3);
        retryIcon.setId(View.NO_ID);
        ImageView retry = (ImageView) retryIcon;
        retry.setClickable(true);
        retry.setImageResource(R.drawable.ic_error);
        this.retryView = retry;
        Context context5 = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
        FrameLayout layout = new FrameLayout(context5);
        layout.setId(View.NO_ID);
        // Each tile is itemSize pixels square. Children are added as image, detach icon, retry
        // icon, then spinner, so the spinner draws on top of the others.
        layout.setLayoutParams(new RecyclerView.LayoutParams(this.itemSize, this.itemSize));
        FrameLayout frameLayout = layout;
        frameLayout.addView(this.imageView, new FrameLayout.LayoutParams(-1, -1, -1));
        ImageView imageView = this.detachView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.END);
        Resources resources = frameLayout.getContext().getResources();
        // 4dp top and end margins, converted to pixels and truncated; at density 2.5 this is 10px.
        params.topMargin = (int) (resources.getDisplayMetrics().density * 4);
        int marginEnd = (int) (frameLayout.getContext().getResources().getDisplayMetrics().density * 4);
        // setMarginEnd exists only from API 17 and follows right-to-left layouts. Older versions
        // fall back to a fixed right margin.
        if (Build.VERSION.SDK_INT >= 17) {
            params.setMarginEnd(marginEnd);
        } else {
            params.rightMargin = marginEnd;
        }
        frameLayout.addView(imageView, params);
        // The retry icon uses the same gravity and margins as the detach icon, so both occupy the
        // same corner and bind must show at most one.
        imageView = this.retryView;
        params = new FrameLayout.LayoutParams(-2, -2, Gravity.END);
        resources = frameLayout.getContext().getResources();
        params.topMargin = (int) (resources.getDisplayMetrics().density * 4);
        marginEnd = (int) (4 * frameLayout.getContext().getResources().getDisplayMetrics().density);
        if (Build.VERSION.SDK_INT >= 17) {
            params.setMarginEnd(marginEnd);
        } else {
            params.rightMargin = marginEnd;
        }
        frameLayout.addView(imageView, params);
        frameLayout.addView(this.loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        this.root = layout;
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @Override
    public void bind(ImageUploadingItem.AttachedImage item) {
        // Listeners are replaced on each bind because the view is recycled. Each one captures this
        // binding's state, so a tap reports the URI of the image currently shown.
        final ReportStore.ImageUploadingState state = item.getState();
        this.detachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onDetachAction.invoke(state.getImageUri());
            }
        });
        this.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onRetryAction.invoke(state.getImageUri());
            }
        });
        // The preview is loaded from the URI on every bind, whatever the upload state.
        UiExtKt.loadUri(this.imageView, state.getImageUri());
        Try<Image> uploadedImage = state.getUploadedImage();
        // Success hides the spinner, shows detach, then falls through to hide retry below. Failure
        // shows only retry and returns early, since it has already set all three views.
        if (uploadedImage instanceof Try.Success) {
            this.loadingView.setVisibility(View.GONE);
            this.detachView.setVisibility(View.VISIBLE);
        } else if (uploadedImage instanceof Try.Failure) {
            this.loadingView.setVisibility(View.GONE);
            this.detachView.setVisibility(View.GONE);
            this.retryView.setVisibility(View.VISIBLE);
            return;
        } else if (uploadedImage != null) {
            return;
        } else {
            // No result yet: the image is still uploading
            this.loadingView.setVisibility(View.VISIBLE);
            this.detachView.setVisibility(View.GONE);
        }
        // Reached only from the Success and null branches, and both leave retry hidden.
        this.retryView.setVisibility(View.GONE);
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
