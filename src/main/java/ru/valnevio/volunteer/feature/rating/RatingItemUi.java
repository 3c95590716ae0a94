package ru.valnevio.volunteer.feature.rating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;
import splitties.views.dsl.core.experimental.ViewFactoryImpl;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.Volunteer;
import ru.valnevio.volunteer.core.ui.VolunteerPreviewUi;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;

/**
 * One list row: a volunteer preview stretched across the row, followed by the volunteer's rating
 * place on the right.
 */
public final class RatingItemUi implements ItemUi<Volunteer> {
    @Override
    @SuppressLint(value = "SetTextI18n")
    public void bind(
            final Volunteer item
    ) {
        volunteerPreviewUi.render(item);
        // The text is concatenated rather than taken from a resource, hence the lint suppression.
        // For example, rating 3 shows "#3".
        placeTextView.setText('#' + String.valueOf(item.getCounters().getRating()));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public final LinearLayout root;

    public final VolunteerPreviewUi volunteerPreviewUi;

    public final TextView placeTextView;

    public RatingItemUi(
            final Context ctx
    ) {
        super();
        // ctx must be assigned first, because getCtx() is used by the preview and the views below.
        this.ctx = ctx;
        // The preview is created before the row so that its root can be added to the row further
        // down.
        volunteerPreviewUi = new VolunteerPreviewUi(getCtx());
        {
            final Context viewCtx = getCtx();
            final ViewFactory viewFactory = ViewFactoryKt.getViewFactory(viewCtx);
            // Context themed with the title text style
            final Context context = ViewsKt.wrapCtxIfNeeded(viewCtx, R.style.TextTitle);
            final View view = ((ViewFactoryImpl) viewFactory).invoke(TextView.class, context);
            // -1 is View.NO_ID, so the view gets no id.
            view.setId(-1);
            final TextView placeTextView = (TextView) view;
            placeTextView.setTextColor(ContextCompat.getColor(placeTextView.getContext(), R.color.blue));
            this.placeTextView = placeTextView;
        }
        {
            final LinearLayout linearLayout = new LinearLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
            linearLayout.setId(-1);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the row fills the width and wraps its
            // height.
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            final View previewRoot = volunteerPreviewUi.getRoot();
            {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                // -1 leaves gravity unset. Weight 1 gives the preview all the width left over
                // after the place label.
                layoutParams.gravity = -1;
                layoutParams.weight = 1f;
                linearLayout.addView(previewRoot, layoutParams);
            }
            {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // Gravity.CENTER_VERTICAL
                layoutParams.gravity = 16;
                // Weight 0 keeps the place label at its own wrapped width.
                layoutParams.weight = 0f;
                linearLayout.addView(placeTextView, layoutParams);
            }
            this.root = linearLayout;
        }
    }

    @Override
    public Context getCtx(
    ) {
        return ctx;
    }

    public final Context ctx;
}
