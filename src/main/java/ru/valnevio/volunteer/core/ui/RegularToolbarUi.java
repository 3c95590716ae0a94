/*
 * Builds a one-row toolbar as a ConstraintLayout, with an optional up button at the start, a
 * single-line title in the middle and a grey clickable text action at the end. A progress bar runs
 * along the bottom edge. The constructor creates every view once and links them through
 * constraints. The title is stretched between its start anchor and the action button. The views
 * are then exposed as public fields and getters, so callers can change the title text, set the
 * action's label and click handler, and drive the progress bar.
 */
package ru.valnevio.volunteer.core.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import splitties.resources.ColorResourcesKt;
import splitties.views.ViewIdsKt;
import splitties.views.dsl.constraintlayout.ConstraintLayoutKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import ru.valnevio.volunteer.R;

/**
 * @param title надпись на тулбаре
 * @param onUpAction обработчик нажатия кнопки [вверх], если он null, то кнопка [вверх] не отображается
 * @param ctx android.content.Context
 */
public final class RegularToolbarUi implements Ui {
    public final Context ctx;
    public final String title;
    /**
     * Nullable; when null, no up button is created and the title anchors to the parent's start
     * instead.
     */
    public final Function0<Unit> onUpAction;
    public final TextView titleTextView;
    public final TextView actionButton;
    public final ContentLoadingProgressBar progressView;
    public final ConstraintLayout root;

    public RegularToolbarUi(Context ctx, String title, Function0<Unit> onUpAction) {
        ImageView upButton = null;
        // Must be assigned before the getCtx calls below, because every view is created from this
        // context.
        this.ctx = ctx;
        this.title = title;
        this.onUpAction = onUpAction;

        Context titleCtx = getCtx();
        ViewFactory titleFactory = ViewFactoryKt.getViewFactory(titleCtx);
        Context titleThemedCtx = ViewsKt.wrapCtxIfNeeded(titleCtx, R.style.TextTitle);
        View titleView = titleFactory.invoke(TextView.class, titleThemedCtx);
        // The title needs no id. The up button and action button get theirs later through
        // getExistingOrNewId, when the title's constraints refer to them.
        titleView.setId(View.NO_ID);
        TextView titleText = (TextView) titleView;
        titleText.setText(this.title);
        // One line with an end ellipsis keeps a long title inside the width its constraints leave,
        // instead of wrapping into extra toolbar height.
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        this.titleTextView = titleText;

        Context actionCtx = getCtx();
        ViewFactory actionFactory = ViewFactoryKt.getViewFactory(actionCtx);
        Context actionThemedCtx = ViewsKt.wrapCtxIfNeeded(actionCtx, R.style.TextRegular);
        View actionView = actionFactory.invoke(TextView.class, actionThemedCtx);
        actionView.setId(View.NO_ID);
        TextView actionText = (TextView) actionView;
        actionText.setTextColor(ColorResourcesKt.color(actionText.getContext(), R.color.grey8c));
        actionText.setClickable(true);
        actionText.setFocusable(true);
        // 10dp: отступ кнопки действия и начальный отступ кнопки [вверх]
        float spacing = 10;
        // Converts 10dp to pixels and truncates. For example, density 2.0 gives 20px of padding on
        // every side, and density 1.5 gives 15px. The padding enlarges the touch and ripple area
        // around the label.
        int actionPadding = (int) (actionText.getContext().getResources().getDisplayMetrics().density * spacing);
        actionText.setPadding(actionPadding, actionPadding, actionPadding, actionPadding);
        UiExtKt.addCircleRipple(actionText);
        actionButton = actionText;
        // Created only after ctx is set, since it is built from this Ui.
        progressView = UiExtKt.progressView(this);

        Context layoutCtx = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
        ConstraintLayout layout = new ConstraintLayout(layoutCtx);
        layout.setId(View.NO_ID);
        layout.setBackgroundResource(R.color.white);
        // A 56dp minimum height. At density 3.0 this gives 168px, so the row keeps its height even
        // when the title and action are empty.
        layout.setMinHeight((int) (56 * layout.getContext().getResources().getDisplayMetrics().density));
        Function0<Unit> upAction = this.onUpAction;
        if (upAction != null) {
            // upButton stays null unless an up action was supplied. The null checks below decide
            // both whether it is added and how the title is anchored.
            upButton = UiExtKt.toolbarUpButton(this, upAction);
        }
        if (upButton != null) {
            ConstraintLayout.LayoutParams upParams = ConstraintLayoutKt.lParams(layout, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            int upMarginStart = (int) (spacing * layout.getContext().getResources().getDisplayMetrics().density);
            // setMarginStart only exists from API 17. On older versions the left margin is set
            // directly instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                upParams.setMarginStart(upMarginStart);
            } else {
                upParams.leftMargin = upMarginStart;
            }
            upParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            upParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            upParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            upParams.validate();
            layout.addView(upButton, upParams);
        }
        TextView titleChild = this.titleTextView;
        // MATCH_CONSTRAINT width makes the title fill exactly the space between its start and end
        // constraints, minus its margins.
        ConstraintLayout.LayoutParams titleParams = ConstraintLayoutKt.lParams(layout, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // 24dp from the parent's start without an up button, or 26dp from the up button's end with
        // one. At density 2.0 this becomes 48px or 52px.
        int titleMarginLeft = upButton == null ? 24 : 26;
        titleParams.leftMargin = (int) (titleMarginLeft * layout.getContext().getResources().getDisplayMetrics().density);
        titleParams.rightMargin = (int) (28 * layout.getContext().getResources().getDisplayMetrics().density);
        titleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        if (upButton == null) {
            titleParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            titleParams.startToEnd = ViewIdsKt.getExistingOrNewId(upButton);
        }
        // The action button receives its id here, before it is added at the end of the
        // constructor. ConstraintLayout resolves constraints by id at layout time, so the order of
        // adding views does not matter.
        titleParams.endToStart = ViewIdsKt.getExistingOrNewId(actionButton);
        titleParams.validate();
        layout.addView(titleChild, titleParams);
        ConstraintLayout.LayoutParams actionParams = ConstraintLayoutKt.lParams(layout, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        actionParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        actionParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        actionParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        // A 14dp gap from the right edge, applied to the action button that is pinned to the
        // parent's end.
        actionParams.rightMargin = (int) (14 * layout.getContext().getResources().getDisplayMetrics().density);
        actionParams.validate();
        layout.addView(actionButton, actionParams);
        ConstraintLayout.LayoutParams progressParams = ConstraintLayoutKt.lParams(layout, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Only the bottom is constrained, so the full-width bar sits flush with the toolbar's
        // lower edge, overlapping whatever lies there.
        progressParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        progressParams.validate();
        layout.addView(progressView, progressParams);
        root = layout;
    }

    // Конструктор для параметров по умолчанию: если в mask выставлен бит 4, onUpAction не передан
    public RegularToolbarUi(Context context, String title, Function0<Unit> onUpAction, int mask, DefaultConstructorMarker marker) {
        this(context, title, (mask & 4) != 0 ? null : onUpAction);
    }

    // Kotlin callers leave out onUpAction
    public RegularToolbarUi(Context ctx, String title) {
        this(ctx, title, null, 4, null);
    }

    public final TextView getActionButton() {
        return actionButton;
    }

    @Override
    public Context getCtx() {
        return ctx;
    }

    public final ContentLoadingProgressBar getProgressView() {
        return progressView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public final TextView getTitleTextView() {
        return titleTextView;
    }
}
