/*
 * Builds a form field that shows a chosen text value with a caption, a dropdown arrow and a bottom
 * line, but does not choose the value itself. When the root gains focus, it recolours and runs
 * onFocusAction, leaving the actual choice to that callback's owner, who writes the result back
 * through setSelectionValue. Each setter call and each focus change reruns validateAppearance,
 * which derives every colour and visibility from focus and selectionValue. Nothing in this class
 * clears focus after the action runs.
 */
package ru.valnevio.volunteer.core.ui.input;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.ui.UiExtKt;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

public final class SelectionInputUi implements Ui {
    /**
     * The text shown as the selection, with null meaning nothing is chosen. Set it via
     * setSelectionValue so the views are refreshed.
     */
    public String selectionValue;
    public final Context ctx;
    public final int hintRes;
    /**
     * Runs each time the root gains focus, not when it loses focus.
     */
    public final Function0<Unit> onFocusAction;
    public final TextView hintTextView;
    public final View bottomDivider;
    public final ImageView dropdownImageView;
    public final TextView selectionTextView;
    public final FrameLayout root;

    public SelectionInputUi(Context ctx, int hintRes, Function0<Unit> onFocusAction) {
        this.ctx = ctx;
        this.hintRes = hintRes;
        this.onFocusAction = onFocusAction;

        Context hintCtx = getCtx();
        ViewFactory hintFactory = ViewFactoryKt.getViewFactory(hintCtx);
        TextView hint = hintFactory.invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(hintCtx, R.style.TextCaption));
        hint.setId(View.NO_ID);
        hint.setText(this.hintRes);
        hint.setTextColor(ColorResourcesKt.color(hint.getContext(), R.color.grey8c));
        hintTextView = hint;

        View divider = new View(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        divider.setId(View.NO_ID);
        divider.setBackgroundResource(R.color.greyc4);
        bottomDivider = divider;

        Context dropdownCtx = getCtx();
        ViewFactory dropdownFactory = ViewFactoryKt.getViewFactory(dropdownCtx);
        ImageView dropdown = dropdownFactory.invoke(ImageView.class, ViewsKt.wrapCtxIfNeeded(dropdownCtx, 0));
        dropdown.setId(View.NO_ID);
        dropdown.setImageResource(R.drawable.ic_dropdown);
        this.dropdownImageView = dropdown;

        Context selectionCtx = getCtx();
        ViewFactory selectionFactory = ViewFactoryKt.getViewFactory(selectionCtx);
        TextView selection = selectionFactory.invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(selectionCtx, R.style.TextBody));
        selection.setId(View.NO_ID);
        selectionTextView = selection;

        FrameLayout layout = new FrameLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        layout.setId(View.NO_ID);
        // dp sizes are multiplied by density and truncated to int; at density 2.0, 56 dp becomes
        // 112 px.
        layout.setMinimumHeight((int) (56 * layout.getContext().getResources().getDisplayMetrics().density));

        // Children overlap in the FrameLayout, so margins place them: the caption at 9 dp, the
        // value at 26 dp, the arrow at 32 dp on the end side, and the divider pinned to the
        // bottom.
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        float textMargin = 9;
        hintParams.topMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * textMargin);
        layout.addView(hintTextView, hintParams);

        FrameLayout.LayoutParams selectionParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectionParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        selectionParams.topMargin = (int) (26 * layout.getContext().getResources().getDisplayMetrics().density);
        selectionParams.bottomMargin = (int) (textMargin * layout.getContext().getResources().getDisplayMetrics().density);
        layout.addView(selectionTextView, selectionParams);

        ImageView dropdownImageView = this.dropdownImageView;
        FrameLayout.LayoutParams dropdownParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownParams.gravity = Gravity.END;
        dropdownParams.topMargin = (int) (32 * layout.getContext().getResources().getDisplayMetrics().density);
        int endMargin = (int) (8 * layout.getContext().getResources().getDisplayMetrics().density);
        // setMarginEnd exists from API 17. Older releases fall back to a right margin, which
        // equals the end side only in left-to-right layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dropdownParams.setMarginEnd(endMargin);
        } else {
            dropdownParams.rightMargin = endMargin;
        }
        layout.addView(dropdownImageView, dropdownParams);

        int dividerHeight = (int) (1 * layout.getContext().getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerParams.gravity = Gravity.BOTTOM;
        layout.addView(bottomDivider, dividerParams);

        // A first tap focuses the root rather than clicking it, and the focus listener then
        // triggers onFocusAction. Since focus is kept afterwards, another tap on the same field
        // does not fire it again until focus moves away.
        layout.setClickable(true);
        layout.setFocusableInTouchMode(true);
        layout.setOnFocusChangeListener((view, hasFocus) -> {
            validateAppearance();
            if (hasFocus) {
                this.onFocusAction.invoke();
            }
        });
        root = layout;
        // root must be assigned before this call, because validateAppearance reads getRoot().
        validateAppearance();
    }

    /**
     * When focused, the caption, divider and arrow tint are blue; otherwise the caption is mid
     * grey and the divider and arrow are light grey. A null value hides the caption and shows the
     * hint text in grey on the selection line. Any non-null value, even an empty one, shows the
     * caption and the value in black.
     */
    private void validateAppearance() {
        boolean hasFocus = getRoot().hasFocus();
        int textColor = R.color.grey8c;
        int color;
        if (hasFocus) {
            color = R.color.blue;
            hintTextView.setTextColor(ColorResourcesKt.color(hintTextView.getContext(), R.color.blue));
        } else {
            hintTextView.setTextColor(ColorResourcesKt.color(hintTextView.getContext(), R.color.grey8c));
            color = R.color.greyc4;
        }
        bottomDivider.setBackgroundResource(color);
        UiExtKt.setTintRes(dropdownImageView, color);

        String selectionValue = this.selectionValue;
        if (selectionValue == null) {
            hintTextView.setVisibility(View.GONE);
            selectionTextView.setText(hintRes);
        } else {
            hintTextView.setVisibility(View.VISIBLE);
            selectionTextView.setText(selectionValue);
            textColor = R.color.black;
        }
        selectionTextView.setTextColor(ColorResourcesKt.color(selectionTextView.getContext(), textColor));
    }

    @Override
    public Context getCtx() {
        return ctx;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public final String getSelectionValue() {
        return selectionValue;
    }

    /**
     * Stores the value and redraws at once; null returns the field to its placeholder look.
     */
    public final void setSelectionValue(String selectionValue) {
        this.selectionValue = selectionValue;
        validateAppearance();
    }
}
