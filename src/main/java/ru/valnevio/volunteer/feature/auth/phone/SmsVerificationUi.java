/*
 * Builds a screen, entirely in code, where the user enters an SMS verification code, and feeds
 * each edit back to the store as a message. A zero-height, displaced EditText receives the
 * keyboard input, and a row of one TextView per code digit shows its content. The surrounding
 * FrameLayout forwards taps to that field. render(State) copies the store state into every view,
 * including the error, resend link and timer visibility, and stores keyValidUntil. updateTimer
 * then turns that stored deadline into the countdown text, so a deadline is shown only after
 * render has set it. The "Get new code" link sends GetNewCode to the same consumer that receives
 * code input.
 */
package ru.valnevio.volunteer.feature.auth.phone;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.ui.EditTextWatcher;
import ru.valnevio.volunteer.core.ui.UiExtKt;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

public final class SmsVerificationUi implements Ui {
    public final MsgConsumer<PhoneAuthStore.Msg> msgConsumer;
    /**
     * Sends the whole current text as a CodeInput message on every change, not just the typed
     * character. render passes this same watcher to updateText together with the field when it
     * writes the store's code back.
     */
    public final EditTextWatcher smsCodeTextWatcher = new EditTextWatcher(new Function2<Editable, TextWatcher, Unit>() {
        @Override
        public Unit invoke(Editable editable, TextWatcher textWatcher) {
            msgConsumer.send(new PhoneAuthStore.Msg.CodeInput(editable.toString()));
            return Unit.INSTANCE;
        }
    });
    public final TextView getNewCodeTextView;
    public final Context ctx;
    public final EditText smsCodeEditText;
    /**
     * Deadline in epoch milliseconds, compared against System.currentTimeMillis(). It stays null
     * until render copies it from the state, and updateTimer draws nothing while it is null.
     */
    public Long keyValidUntil;
    public final LinearLayout smsCodeDigitsLayout;
    public final FrameLayout smsCodeView;
    public final TextView wrongCodeTextView;
    public final TextView timerTextView;
    public final TextView phoneTextView;
    public final ScrollView root;

    public SmsVerificationUi(Context ctx, MsgConsumer<PhoneAuthStore.Msg> msgConsumer) {
        this.ctx = ctx;
        this.msgConsumer = msgConsumer;
        {
            Context context = getCtx();
            View view = ViewFactoryKt.getViewFactory(context).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(context, R.style.TextBody));
            // -1 is View.NO_ID; every view built here is left without an id and is reached through
            // these fields instead.
            view.setId(-1);
            TextView it = (TextView) view;
            Context viewContext = it.getContext();
            it.setTextColor(ColorResourcesKt.color(viewContext, R.color.grey8c));
            this.phoneTextView = it;
        }
        {
            // The actual input field is hidden (zero height, shifted down); the digit views show its content.
            Context context = getCtx();
            View view = ViewFactoryKt.getViewFactory(context).invoke(EditText.class, ViewsKt.wrapCtxIfNeeded(context, 0));
            view.setId(-1);
            EditText it = (EditText) view;
            // 2 is InputType.TYPE_CLASS_NUMBER, so the soft keyboard offers digits.
            it.setInputType(2);
            Resources resources = it.getContext().getResources();
            // Shifts the field 100dp down, for example 200px at density 2.0, in addition to the
            // zero height set below, so only the digit row is visible.
            it.setTranslationY(100 * resources.getDisplayMetrics().density);
            it.addTextChangedListener(this.smsCodeTextWatcher);
            Resources heightResources = it.getContext().getResources();
            it.setHeight((int) (0 * heightResources.getDisplayMetrics().density));
            this.smsCodeEditText = it;
        }
        {
            Context layoutContext = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
            LinearLayout it = new LinearLayout(layoutContext);
            it.setId(-1);
            int index = 0;
            // Creates exactly PhoneAuthStore.CODE_LENGTH digit views. render later walks these
            // children by index, so their count sets how many characters of the code can be
            // displayed.
            while (true) {
                if (index >= PhoneAuthStore.CODE_LENGTH) {
                    break;
                }
                Context context = it.getContext();
                View view = ViewFactoryKt.getViewFactory(context).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(context, R.style.TextPhone));
                view.setId(-1);
                TextView textView = (TextView) view;
                int layoutParamSize = UiExtKt.sp(this, 16);
                // Each digit box has a fixed width from UiExtKt.sp(this, 16) and wraps its height
                // (-2).
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutParamSize, -2);
                // Only boxes after the first get a 6dp left gap, so n boxes have n−1 gaps; at
                // density 3.0 each gap is 18px.
                if (index != 0) {
                    Resources resources = it.getContext().getResources();
                    layoutParams.leftMargin = (int) (6 * resources.getDisplayMetrics().density);
                }
                it.addView(textView, layoutParams);
                index++;
            }
            this.smsCodeDigitsLayout = it;
        }
        {
            Context layoutContext = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
            FrameLayout it = new FrameLayout(layoutContext);
            it.setId(-1);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            // -1 is FrameLayout's unspecified gravity, which places the child at the top-start
            // corner.
            layoutParams.gravity = -1;
            // The input field is added first, so the digit row added next is drawn over it.
            it.addView(this.smsCodeEditText, layoutParams);
            FrameLayout.LayoutParams digitsLayoutParams = new FrameLayout.LayoutParams(-2, -2);
            digitsLayoutParams.gravity = -1;
            it.addView(this.smsCodeDigitsLayout, digitsLayoutParams);
            it.setFocusable(true);
            it.setClickable(true);
            // The real field has no height to tap, so a tap anywhere on this frame focuses it and
            // opens the keyboard.
            it.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    smsCodeEditText.requestFocus();
                    UiExtKt.showKeyboard(smsCodeEditText);
                }
            });
            this.smsCodeView = it;
        }
        {
            Context context = getCtx();
            View view = ViewFactoryKt.getViewFactory(context).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(context, R.style.TextCaption));
            view.setId(-1);
            TextView it = (TextView) view;
            Context viewContext = it.getContext();
            it.setTextColor(ColorResourcesKt.color(viewContext, R.color.red));
            it.setText(R.string.reg_sms_verification_wrong_code);
            this.wrongCodeTextView = it;
        }
        {
            Context context = getCtx();
            View view = ViewFactoryKt.getViewFactory(context).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(context, R.style.TextCaption));
            view.setId(-1);
            TextView it = (TextView) view;
            Context viewContext = it.getContext();
            it.setTextColor(ColorResourcesKt.color(viewContext, R.color.blue));
            it.setText(R.string.reg_sms_verification_get_new_code);
            it.setClickable(true);
            it.setFocusable(true);
            it.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Asks the store for a fresh code; render shows this link only while the key
                    // is not valid.
                    msgConsumer.send(PhoneAuthStore.Msg.GetNewCode.INSTANCE);
                }
            });
            this.getNewCodeTextView = it;
        }
        {
            Context context = getCtx();
            View view = ViewFactoryKt.getViewFactory(context).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(context, R.style.TextCaption));
            view.setId(-1);
            TextView it = (TextView) view;
            Context viewContext = it.getContext();
            it.setTextColor(ColorResourcesKt.color(viewContext, R.color.grey8c));
            this.timerTextView = it;
        }
        {
            Context layoutContext = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
            LinearLayout view = new LinearLayout(layoutContext);
            view.setId(-1);
            // 1 is LinearLayout.VERTICAL: the title, phone, code, error, resend link and timer
            // stack top to bottom.
            view.setOrientation(1);
            Context context = view.getContext();
            View titleView = ViewFactoryKt.getViewFactory(context).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(context, R.style.TextHeadline));
            titleView.setId(-1);
            TextView it = (TextView) titleView;
            it.setText(R.string.reg_sms_verification_title);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
            Resources titleTopResources = view.getContext().getResources();
            // Every child gets 24dp side margins. The top margins differ: 16dp for the title, 24dp
            // for the phone and code, 4dp to keep the error close to the code, and 8dp for the
            // resend link and the timer.
            titleParams.topMargin = (int) (16 * titleTopResources.getDisplayMetrics().density);
            Resources titleSideResources = view.getContext().getResources();
            titleParams.rightMargin = (int) (24 * titleSideResources.getDisplayMetrics().density);
            titleParams.leftMargin = (int) (24 * titleSideResources.getDisplayMetrics().density);
            view.addView(it, titleParams);
            // Only the phone line fills the width (-1); the other children wrap their content.
            LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(-1, -2);
            Resources phoneTopResources = view.getContext().getResources();
            phoneParams.topMargin = (int) (24 * phoneTopResources.getDisplayMetrics().density);
            Resources phoneSideResources = view.getContext().getResources();
            phoneParams.rightMargin = (int) (24 * phoneSideResources.getDisplayMetrics().density);
            phoneParams.leftMargin = (int) (24 * phoneSideResources.getDisplayMetrics().density);
            view.addView(this.phoneTextView, phoneParams);
            LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(-2, -2);
            Resources codeTopResources = view.getContext().getResources();
            codeParams.topMargin = (int) (24 * codeTopResources.getDisplayMetrics().density);
            Resources codeSideResources = view.getContext().getResources();
            codeParams.rightMargin = (int) (24 * codeSideResources.getDisplayMetrics().density);
            codeParams.leftMargin = (int) (24 * codeSideResources.getDisplayMetrics().density);
            view.addView(this.smsCodeView, codeParams);
            LinearLayout.LayoutParams wrongCodeParams = new LinearLayout.LayoutParams(-2, -2);
            Resources wrongCodeTopResources = view.getContext().getResources();
            wrongCodeParams.topMargin = (int) (4 * wrongCodeTopResources.getDisplayMetrics().density);
            Resources wrongCodeSideResources = view.getContext().getResources();
            wrongCodeParams.rightMargin = (int) (24 * wrongCodeSideResources.getDisplayMetrics().density);
            wrongCodeParams.leftMargin = (int) (24 * wrongCodeSideResources.getDisplayMetrics().density);
            view.addView(this.wrongCodeTextView, wrongCodeParams);
            LinearLayout.LayoutParams newCodeParams = new LinearLayout.LayoutParams(-2, -2);
            Resources newCodeTopResources = view.getContext().getResources();
            newCodeParams.topMargin = (int) (8 * newCodeTopResources.getDisplayMetrics().density);
            Resources newCodeSideResources = view.getContext().getResources();
            newCodeParams.rightMargin = (int) (24 * newCodeSideResources.getDisplayMetrics().density);
            newCodeParams.leftMargin = (int) (24 * newCodeSideResources.getDisplayMetrics().density);
            view.addView(this.getNewCodeTextView, newCodeParams);
            LinearLayout.LayoutParams timerParams = new LinearLayout.LayoutParams(-2, -2);
            Resources timerTopResources = view.getContext().getResources();
            timerParams.topMargin = (int) (8 * timerTopResources.getDisplayMetrics().density);
            Resources timerSideResources = view.getContext().getResources();
            timerParams.rightMargin = (int) (24 * timerSideResources.getDisplayMetrics().density);
            timerParams.leftMargin = (int) (24 * timerSideResources.getDisplayMetrics().density);
            view.addView(this.timerTextView, timerParams);
            Context scrollContext = view.getContext();
            ScrollView sv = new ScrollView(ViewsKt.wrapCtxIfNeeded(scrollContext, 0));
            sv.setId(-1);
            // ScrollView is a FrameLayout, so FrameLayout params apply: the column fills the width
            // and wraps its height.
            FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(-1, -2);
            scrollParams.gravity = -1;
            sv.addView(view, scrollParams);
            // Stretches the column to at least the viewport height when its content is shorter.
            sv.setFillViewport(true);
            this.root = sv;
        }
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @Override
    public ScrollView getRoot() {
        return this.root;
    }

    public final void render(PhoneAuthStore.State state) {
        // Writes the store's code into the hidden field first, so the field and the digit boxes
        // display the same text.
        UiExtKt.updateText(this.smsCodeEditText, this.smsCodeTextWatcher, state.getCode());
        LinearLayout digitsLayout = this.smsCodeDigitsLayout;
        int childCount = digitsLayout.getChildCount();
        boolean keyExpired = false;
        // Each box shows the code character at its index in black, or a grey "-" past the end of
        // the code. For example, the code "12" with four boxes gives "1", "2", "-", "-".
        // Characters beyond the box count are not displayed.
        for (int index = 0; index < childCount; index++) {
            View view = digitsLayout.getChildAt(index);
            TextView textView = (TextView) view;
            int colorRes;
            if (index < state.getCode().length()) {
                textView.setText(String.valueOf(state.getCode().charAt(index)));
                colorRes = R.color.black;
            } else {
                textView.setText("-");
                colorRes = R.color.grey8c;
            }
            Context context = textView.getContext();
            textView.setTextColor(ColorResourcesKt.color(context, colorRes));
        }
        // Prefixes the stored phone with "+7 " and formats the result into the phone string
        // resource.
        this.phoneTextView.setText(getCtx().getString(R.string.reg_sms_verification_phone, new StringBuilder().append("+7 ").append(state.getPhone()).toString()));
        this.keyValidUntil = state.getKeyValidUntil();
        // isCodeCorrect is a nullable Boolean, and the error shows (0, VISIBLE) only when it is
        // explicitly false. Both null and true hide it (8, GONE).
        this.wrongCodeTextView.setVisibility(Boolean.FALSE.equals(state.isCodeCorrect()) ? 0 : 8);
        // The resend link and the timer are opposites: an invalid key shows the link and hides the
        // timer, and a valid key does the reverse.
        this.getNewCodeTextView.setVisibility(!state.isKeyValid() ? 0 : 8);
        TextView timerView = this.timerTextView;
        if (!state.isKeyValid()) {
            keyExpired = true;
        }
        timerView.setVisibility(keyExpired ? 8 : 0);
        // Runs after keyValidUntil has been assigned above, so the timer text reflects the new
        // state at once.
        updateTimer();
    }

    /**
     * Does the same work as the code frame's click handler, for callers that want to open input
     * without a tap.
     */
    public final void focusCodeInput() {
        this.smsCodeEditText.requestFocus();
        UiExtKt.showKeyboard(this.smsCodeEditText);
    }

    /**
     * Recomputes the text from the wall clock on each call. It is refreshed only when this method
     * runs, including from render.
     */
    public final void updateTimer() {
        Long validUntil = this.keyValidUntil;
        if (validUntil != null) {
            long timeLeft = validUntil.longValue() - System.currentTimeMillis();
            long seconds = timeLeft / 1000;
            // Minutes come from integer division and seconds from the remainder of 60. For
            // example, 95,000 ms gives 1 and 95%60=35, which yields "1:35", and 65,000 ms gives
            // "1:05". At -5,000 ms, Java truncation makes the minutes 0 and the seconds -5, so the
            // text is "0:00".
            String time = timeLeft / 60000 + ":" + displaySeconds(seconds);
            this.timerTextView.setText(getCtx().getString(R.string.reg_sms_verification_timer, time));
        }
    }

    /**
     * Pads to two digits: 10–59 are returned as they are, 1–9 get a leading "0", and any other
     * value, including 0 and negative remainders, becomes "00".
     */
    private final String displaySeconds(long seconds) {
        long secondsOfMinute = seconds % 60;
        if (secondsOfMinute >= 10) {
            return String.valueOf(secondsOfMinute);
        }
        return 1 <= secondsOfMinute && secondsOfMinute <= 9 ? "0" + secondsOfMinute : "00";
    }
}
