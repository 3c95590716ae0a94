/*
 * Wraps an EditText in a form field with a caption above it and a bottom line. Typing reaches a
 * watcher that refreshes the look and passes the full text to onInputAction. render sets text from
 * outside via UiExtKt.updateText, handing that helper the watcher. Focus belongs to the EditText:
 * the root forwards focus and clicks to it, and validateAppearance takes its colours from the
 * EditText's focus and shows the caption only when text is present. The extra constructors fill in
 * defaults for oneLiner and imeAction.
 */
package ru.valnevio.volunteer.core.ui.input;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.ui.EditTextWatcher;
import ru.valnevio.volunteer.core.ui.UiExtKt;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

public final class TextInputUi implements Ui {
    public final Context ctx;
    public final int hintRes;
    /**
     * Gets the whole current text after every change, once the appearance has been updated.
     */
    public final Function1<? super String, Unit> onInputAction;
    public final boolean oneLiner;
    public final int imeAction;
    public final TextView hintTextView;
    public final EditTextWatcher inputTextWatcher;
    public final EditText inputEditText;
    public final View bottomDivider;
    public final FrameLayout root;

    public TextInputUi(Context ctx, int hintRes, Function1<? super String, Unit> onInputAction, boolean oneLiner,
            int imeAction) {
        this.ctx = ctx;
        this.hintRes = hintRes;
        this.onInputAction = onInputAction;
        this.oneLiner = oneLiner;
        this.imeAction = imeAction;

        Context hintCtx = getCtx();
        ViewFactory hintFactory = ViewFactoryKt.getViewFactory(hintCtx);
        TextView hint = hintFactory.invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(hintCtx, R.style.TextCaption));
        hint.setId(View.NO_ID);
        hint.setText(this.hintRes);
        hint.setTextColor(ColorResourcesKt.color(hint.getContext(), R.color.grey8c));
        hintTextView = hint;

        // validateAppearance runs before the callback, so the caption already matches the new text
        // when onInputAction sees it.
        inputTextWatcher = new EditTextWatcher((editable, watcher) -> {
            validateAppearance();
            this.onInputAction.invoke(editable.toString());
            return Unit.INSTANCE;
        });

        Context inputCtx = getCtx();
        ViewFactory inputFactory = ViewFactoryKt.getViewFactory(inputCtx);
        EditText text = inputFactory.invoke(EditText.class, ViewsKt.wrapCtxIfNeeded(inputCtx, R.style.TextBody));
        text.setId(View.NO_ID);
        // While empty, the EditText shows the label itself; once text exists, the caption above
        // takes over (see validateAppearance).
        text.setHint(getCtx().getString(this.hintRes));
        text.setHintTextColor(ContextCompat.getColor(getCtx(), R.color.grey8c));
        if (this.oneLiner) {
            text.setMaxLines(1);
            text.setSingleLine(true);
        }
        // A fully transparent colour removes the EditText's own background; the divider
        // draws the line instead.
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setOnFocusChangeListener((view, hasFocus) -> validateAppearance());
        text.addTextChangedListener(inputTextWatcher);
        // Zero padding lets the margins set below place the text on their own, lining it up with
        // the caption's left edge.
        text.setPadding(0, 0, 0, 0);
        // This is IME_ACTION_NEXT when the four-argument constructor is used.
        text.setImeOptions(this.imeAction);
        inputEditText = text;

        View divider = new View(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        divider.setId(View.NO_ID);
        divider.setBackgroundResource(R.color.greyc4);
        bottomDivider = divider;

        FrameLayout layout = new FrameLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        layout.setId(View.NO_ID);
        // dp values are multiplied by density and truncated: at density 3.0, 56 dp is 168 px and
        // 26 dp is 78 px.
        layout.setMinimumHeight((int) (56 * layout.getContext().getResources().getDisplayMetrics().density));

        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        float textMargin = 9;
        hintParams.topMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * textMargin);
        layout.addView(hintTextView, hintParams);

        FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        inputParams.topMargin = (int) (26 * layout.getContext().getResources().getDisplayMetrics().density);
        inputParams.bottomMargin = (int) (textMargin * layout.getContext().getResources().getDisplayMetrics().density);
        layout.addView(inputEditText, inputParams);

        int dividerHeight = (int) (1 * layout.getContext().getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerParams.gravity = Gravity.BOTTOM;
        layout.addView(bottomDivider, dividerParams);

        layout.setClickable(true);
        layout.setFocusable(true);
        // The listener ignores hasFocus, so any focus change on the root, whether gained or lost,
        // asks the EditText for focus.
        layout.setOnFocusChangeListener((view, hasFocus) -> inputEditText.requestFocus());
        // A click focuses the EditText and also asks for the soft keyboard to be shown for it.
        layout.setOnClickListener(view -> {
            inputEditText.requestFocus();
            UiExtKt.showKeyboard(inputEditText);
        });
        root = layout;
        validateAppearance();
    }

    // Applies the default values of oneLiner and imeAction for the bits set in defaultsMask
    public TextInputUi(Context ctx, int hintRes, Function1 onInputAction, boolean oneLiner, int imeAction,
            int defaultsMask, DefaultConstructorMarker marker) {
        this(ctx, hintRes, onInputAction, (defaultsMask & 8) != 0 ? true : oneLiner,
                (defaultsMask & 0x10) != 0 ? EditorInfo.IME_ACTION_NEXT : imeAction);
    }

    // Kotlin callers leave out imeAction
    public TextInputUi(Context ctx, int hintRes, Function1<? super String, Unit> onInputAction, boolean oneLiner) {
        // Passes mask 0x10, so imeAction becomes IME_ACTION_NEXT. Bit 8 is clear, so oneLiner is
        // kept as given, and the 0 placeholder is ignored.
        this(ctx, hintRes, onInputAction, oneLiner, 0, 0x10, null);
    }

    /**
     * Sets text from outside through updateText with the watcher, then redraws so the caption's
     * visibility matches; for example, render("") hides the caption.
     */
    public final void render(String text) {
        UiExtKt.updateText(inputEditText, inputTextWatcher, text);
        validateAppearance();
    }

    /**
     * When the EditText is focused, the divider and caption are blue; otherwise the divider is
     * light grey and the caption mid grey. The caption is visible only for non-empty text: typing
     * "a" shows it, and deleting back to empty hides it so the EditText's own hint shows the
     * label.
     */
    private void validateAppearance() {
        int color;
        if (inputEditText.hasFocus()) {
            color = R.color.blue;
            bottomDivider.setBackgroundResource(R.color.blue);
        } else {
            bottomDivider.setBackgroundResource(R.color.greyc4);
            color = R.color.grey8c;
        }
        hintTextView.setTextColor(ColorResourcesKt.color(hintTextView.getContext(), color));

        CharSequence text = inputEditText.getText();
        hintTextView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getCtx() {
        return ctx;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
