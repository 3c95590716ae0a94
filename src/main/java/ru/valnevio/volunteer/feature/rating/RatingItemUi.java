/*
 * Builds one row of the rating list, showing a volunteer preview beside that volunteer's rating
 * place. The constructor creates the view tree once: a horizontal LinearLayout holding the
 * VolunteerPreviewUi root on the left and a blue, title-styled TextView on the right. bind refills
 * both views for each Volunteer, so a single row instance can show different items in turn.
 */
package ru.valnevio.volunteer.feature.rating;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.Volunteer;
import ru.valnevio.volunteer.core.ui.VolunteerPreviewUi;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;

public final class RatingItemUi implements ItemUi<Volunteer> {
    @Override
    @SuppressLint(value = "SetTextI18n")
    public void bind(
            final Volunteer item
    ) {
        volunteerPreviewUi.render(item);
        // The rating gets a '#' prefix, so a rating of 3 displays as "#3"; because String.valueOf
        // yields a String, the char is concatenated rather than added numerically.
        placeTextView.setText('#' + String.valueOf(item.getCounters().getRating()));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Returned by getRoot as the row's view; the list uses it to display the item.
     */
    public final LinearLayout root;

    public final VolunteerPreviewUi volunteerPreviewUi;

    public final TextView placeTextView;

    public RatingItemUi(
            final Context ctx
    ) {
        super();
        // ctx is assigned first because getCtx supplies the context to every view built below,
        // including the preview.
        this.ctx = ctx;
        volunteerPreviewUi = new VolunteerPreviewUi(getCtx());
        {
            final Context viewCtx = getCtx();
            final ViewFactory viewFactory = ViewFactoryKt.getViewFactory(viewCtx);
            // Context themed with the title text style
            final Context context = ViewsKt.wrapCtxIfNeeded(viewCtx, R.style.TextTitle);
            final View view = viewFactory.invoke(TextView.class, context);
            view.setId(View.NO_ID);
            final TextView placeTextView = (TextView) view;
            // The color is resolved against the view's own themed context.
            placeTextView.setTextColor(ContextCompat.getColor(placeTextView.getContext(), R.color.blue));
            this.placeTextView = placeTextView;
        }
        {
            final LinearLayout linearLayout = new LinearLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
            linearLayout.setId(View.NO_ID);
            // The row fills the width and wraps its height.
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            // The preview is added first, so it sits at the start of the row and the place label
            // after it.
            final View previewRoot = volunteerPreviewUi.getRoot();
            {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                layoutParams.gravity = -1;
                // Weight 1 gives the preview all the width left over once the place label, with
                // weight 0, takes only its natural width; this pins the label to the row's end.
                layoutParams.weight = 1f;
                linearLayout.addView(previewRoot, layoutParams);
            }
            {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                // Centers the label vertically against the preview, which can be taller than one
                // line of text.
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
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

    /**
     * Backs getCtx; every view of this row was created from this context.
     */
    public final Context ctx;
}
