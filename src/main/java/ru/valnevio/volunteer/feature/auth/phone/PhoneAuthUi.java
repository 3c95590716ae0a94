/*
 * Builds the phone-number entry screen as a view tree in code and turns user actions into store
 * messages. Every edit to the number field goes through a formatter. The formatter strips stray
 * characters, caps the length and inserts the separating spaces, then sends the formatted text as
 * a PhoneInput message. Tapping the continue button sends SendPhone. State comes back through
 * render, which writes the store's phone text into the field and enables the button only for a
 * valid number with no request in progress. The legal-notice text starts hidden and is exposed
 * through a getter so callers can show it.
 */
package ru.valnevio.volunteer.feature.auth.phone;

import android.content.Context;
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
import kotlin.jvm.internal.Lambda;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.ui.ContinueButtonUi;
import ru.valnevio.volunteer.core.ui.EditTextWatcher;
import ru.valnevio.volunteer.core.ui.UiExtKt;
import ru.valnevio.volunteer.feature.auth.RegUiExtKt;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

public final class PhoneAuthUi implements Ui {
    public final Context ctx;
    public final MsgConsumer<PhoneAuthStore.Msg> msgConsumer;
    /**
     * Kept as a field so that render can pass the same watcher that is attached to the field to
     * updateText.
     */
    public final TextWatcher phoneTextWatcher;
    public final EditText phoneEditText;
    public final TextView legalInfoTextView;
    public final LinearLayout phoneView;
    public final ContinueButtonUi continueButton;
    public final ScrollView root;

    public PhoneAuthUi(Context ctx, MsgConsumer<PhoneAuthStore.Msg> msgConsumer) {
        this.ctx = ctx;
        this.msgConsumer = msgConsumer;

        // Formats the typed number as "XXX XXX XXXX" and reports it to the store
        final class PhoneInputFormatter extends Lambda implements Function2 {
            public PhoneInputFormatter() {
                super(2);
            }

            /**
             * Example: typing 9161234567 keeps all ten digits. The space at index 3 turns it into
             * 916 1234567, and the space at index 7 gives 916 123 4567, which is the text sent to
             * the store.
             */
            public final void invoke(Editable editable, TextWatcher watcher) {
                // Detaching the watcher keeps the edits below from firing it again and re-entering
                // this method. It is attached again only after every edit, just before the message
                // is sent.
                PhoneAuthUi.this.phoneEditText.removeTextChangedListener(watcher);
                // i and position always move together, so charAt(i) reads the character at
                // position.
                int i = 0;
                int position = 0;
                while (position < editable.length()) {
                    char character = editable.charAt(i);
                    int next = position + 1;
                    // A non-digit survives only at index 3 or 7, where the separators belong. Any
                    // other one is deleted in place, so typing 9(16 becomes 916.
                    if (!Character.isDigit(character) && position != 3 && position != 7) {
                        editable.delete(position, next);
                        // The next character has moved into this slot, so it is checked here.
                        continue;
                    }
                    i++;
                    position = next;
                }
                // Twelve characters fit ten digits and two spaces. This cut runs before the spaces
                // below are inserted.
                if (editable.length() > 12) {
                    editable.delete(12, editable.length());
                }
                // The space is inserted only when a fourth character exists and is not already a
                // space. Text that is already formatted, such as 916 123, therefore passes through
                // unchanged.
                if (editable.length() > 3 && editable.charAt(3) != ' ') {
                    editable.insert(3, " ");
                    // If the selection start reads 4 after the insertion, it is set back to 3.
                    if (PhoneAuthUi.this.phoneEditText.getSelectionStart() == 4) {
                        PhoneAuthUi.this.phoneEditText.setSelection(3);
                    }
                }
                // This is the same rule for the second separator. It runs after the first space is
                // in place, so index 7 counts that space.
                if (editable.length() > 7 && editable.charAt(7) != ' ') {
                    editable.insert(7, " ");
                    if (PhoneAuthUi.this.phoneEditText.getSelectionStart() == 8) {
                        PhoneAuthUi.this.phoneEditText.setSelection(7);
                    }
                }
                PhoneAuthUi.this.phoneEditText.addTextChangedListener(watcher);
                // The store gets the formatted text with its spaces but without the "+7 " prefix,
                // because the prefix lives in a separate view.
                PhoneAuthUi.this.msgConsumer.send(new PhoneAuthStore.Msg.PhoneInput(editable.toString()));
            }

            @Override
            public Object invoke(Object editable, Object watcher) {
                invoke((Editable) editable, (TextWatcher) watcher);
                return Unit.INSTANCE;
            }
        }

        // One watcher instance wraps the formatter, and that instance is what the formatter
        // detaches and re-attaches.
        this.phoneTextWatcher = new EditTextWatcher(new PhoneInputFormatter());

        Context phoneContext = getCtx();
        ViewFactory phoneViewFactory = ViewFactoryKt.getViewFactory(phoneContext);
        Context phoneThemedContext = ViewsKt.wrapCtxIfNeeded(phoneContext, R.style.TextPhone);
        View view = phoneViewFactory.invoke(EditText.class, phoneThemedContext);
        view.setId(-1);
        EditText editText = (EditText) view;
        // A transparent background and zero padding keep the field in line with the prefix text
        // beside it in the same row.
        editText.setBackgroundColor(0);
        editText.setPadding(0, 0, 0, 0);
        // Input type 3 is the phone class, so the soft keyboard shows a dial pad.
        editText.setInputType(3);
        editText.addTextChangedListener(phoneTextWatcher);
        this.phoneEditText = editText;

        Context prefixContext;
        // Style 0 applies no theme overlay, so the row uses the screen context as it is.
        Context rowContext = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
        LinearLayout linearLayout = new LinearLayout(rowContext);
        linearLayout.setId(-1);
        prefixContext = linearLayout.getContext();
        ViewFactory viewFactory = ViewFactoryKt.getViewFactory(prefixContext);
        Context prefixThemedContext = ViewsKt.wrapCtxIfNeeded(prefixContext, R.style.TextPhone);

        View prefixView = viewFactory.invoke(TextView.class, prefixThemedContext);
        prefixView.setId(-1);
        TextView prefixTextView = (TextView) prefixView;
        prefixTextView.setText("+7 ");
        // The prefix wraps its own text, and the field takes the rest of the row's width.
        linearLayout.addView(prefixTextView, new LinearLayout.LayoutParams(-2, -2));
        linearLayout.addView(this.phoneEditText, new LinearLayout.LayoutParams(-1, -2));
        this.phoneView = linearLayout;

        TextView legalInfo = RegUiExtKt.createLegalInfoTextView(this);
        // Visibility 8 is GONE, so the notice takes no space until a caller shows it through
        // getLegalInfoTextView.
        legalInfo.setVisibility(8);
        this.legalInfoTextView = legalInfo;

        this.continueButton = new ContinueButtonUi(getCtx());
        // Each tap sends SendPhone with no payload; the number has already reached the store
        // through earlier PhoneInput messages.
        this.continueButton.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PhoneAuthUi.this.msgConsumer.send(PhoneAuthStore.Msg.SendPhone.INSTANCE);
            }
        });

        LinearLayout content = new LinearLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        content.setId(-1);
        content.setOrientation(LinearLayout.VERTICAL);

        Context titleContext = content.getContext();
        ViewFactory titleFactory = ViewFactoryKt.getViewFactory(titleContext);
        Context titleThemedContext = ViewsKt.wrapCtxIfNeeded(titleContext, R.style.TextHeadline);
        View titleView = titleFactory.invoke(TextView.class, titleThemedContext);
        titleView.setId(-1);
        TextView titleTextView = (TextView) titleView;
        titleTextView.setText(R.string.reg_phone_title);

        Context descContext = content.getContext();
        ViewFactory descFactory = ViewFactoryKt.getViewFactory(descContext);
        Context descThemedContext = ViewsKt.wrapCtxIfNeeded(descContext, R.style.TextBody);
        View descView = descFactory.invoke(TextView.class, descThemedContext);
        descView.setId(-1);
        TextView descTextView = (TextView) descView;
        descTextView.setText(R.string.reg_phone_desc);
        descTextView.setTextColor(ColorResourcesKt.color(descTextView.getContext(), R.color.grey8c));

        Context captionContext = content.getContext();
        ViewFactory captionFactory = ViewFactoryKt.getViewFactory(captionContext);
        Context captionThemedContext = ViewsKt.wrapCtxIfNeeded(captionContext, R.style.TextCaption);
        View captionView = captionFactory.invoke(TextView.class, captionThemedContext);
        captionView.setId(-1);
        TextView captionTextView = (TextView) captionView;
        captionTextView.setText(R.string.reg_phone_russia);
        captionTextView.setTextColor(ColorResourcesKt.color(captionTextView.getContext(), R.color.grey8c));

        // Margins are in dp and are converted by multiplying by the display density and truncating
        // to int. At density 2.75, 24 dp becomes 66 px and 16 dp becomes 44 px.
        float standardMargin = 24;

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.topMargin = (int) (16 * content.getContext().getResources().getDisplayMetrics().density);
        titleParams.rightMargin = titleParams.leftMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        content.addView(titleTextView, titleParams);

        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-1, -2);
        descParams.topMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        descParams.rightMargin = descParams.leftMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        content.addView(descTextView, descParams);

        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(-1, -2);
        phoneParams.topMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        phoneParams.rightMargin = phoneParams.leftMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        content.addView(this.phoneView, phoneParams);

        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(-2, -2);
        captionParams.topMargin = (int) (8 * content.getContext().getResources().getDisplayMetrics().density);
        captionParams.rightMargin = captionParams.leftMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        content.addView(captionTextView, captionParams);

        // With weight 1 the spacer absorbs the leftover vertical space, which pushes the legal
        // notice and the button to the bottom.
        View spacer = new View(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        spacer.setId(-1);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-1, -2);
        spacerParams.gravity = -1;
        spacerParams.weight = 1.0F;
        spacerParams.topMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        content.addView(spacer, spacerParams);

        LinearLayout.LayoutParams legalParams = new LinearLayout.LayoutParams(-1, -2);
        legalParams.bottomMargin = (int) (12 * content.getContext().getResources().getDisplayMetrics().density);
        legalParams.rightMargin = legalParams.leftMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        content.addView(this.legalInfoTextView, legalParams);

        View button = this.continueButton.getRoot();
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.bottomMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * standardMargin);
        buttonParams.rightMargin = buttonParams.leftMargin = (int) (standardMargin * content.getContext().getResources().getDisplayMetrics().density);
        content.addView(button, buttonParams);

        Context scrollContext = ViewsKt.wrapCtxIfNeeded(content.getContext(), 0);
        ScrollView scrollView = new ScrollView(scrollContext);
        scrollView.setId(-1);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(-1, -2);
        scrollParams.gravity = -1;
        scrollView.addView(content, scrollParams);
        // fillViewport stretches the content to the screen height when it is shorter, which gives
        // the spacer's weight room to grow. When the content is taller, the whole column scrolls.
        scrollView.setFillViewport(true);
        this.root = scrollView;
    }

    @Override
    public ScrollView getRoot() {
        return this.root;
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    public final void render(PhoneAuthStore.State state) {
        // The store's phone text is written back into the field, together with the watcher that is
        // attached to it.
        UiExtKt.updateText(this.phoneEditText, this.phoneTextWatcher, state.getPhone());
        // The button is active only for a valid number with no request running. A valid number
        // stays inactive while sending is in progress.
        this.continueButton.setActive(state.isPhoneValid() && !state.isInProgress());
    }

    public final TextView getLegalInfoTextView() {
        return this.legalInfoTextView;
    }

    public final void focusPhoneInput() {
        // Focus is requested before the keyboard is shown, so the keyboard opens for this field.
        this.phoneEditText.requestFocus();
        UiExtKt.showKeyboard(this.phoneEditText);
    }

}
