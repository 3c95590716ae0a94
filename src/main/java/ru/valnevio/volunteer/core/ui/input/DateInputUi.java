/*
 * Builds a tappable form field for picking a date: a caption, the chosen date or a placeholder, a
 * clear icon and a bottom line, all stacked in a FrameLayout. Tapping gives the root focus. Its
 * focus listener recolours the field and opens a DatePickerDialog, seeded with the stored date or
 * today and limited by the mode. The picked date, or null from the clear icon, only goes out
 * through onDateSelected. The display changes only when setSelectedDate stores a value and reruns
 * validateAppearance. Setting or cancelling the dialog clears focus, so the next tap opens it
 * again.
 */
package ru.valnevio.volunteer.core.ui.input;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.ui.UiExtKt;
import ru.valnevio.volunteer.core.util.DateUtil;
import ru.valnevio.volunteer.core.util.DateUtilKt;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

public final class DateInputUi implements Ui {
    /**
     * The date currently shown, null when the field is empty. Write it through setSelectedDate,
     * because assigning the field directly leaves the views showing the old state.
     */
    public Date selectedDate;
    public final Context ctx;
    public final int hintRes;
    public final Mode mode;
    /**
     * Receives the date picked in the dialog, or null when the clear icon is tapped; this class
     * never assigns selectedDate itself in response.
     */
    public final Function1<? super Date, Unit> onDateSelected;
    public final TextView hintTextView;
    public final ImageView clearImageView;
    public final TextView dateTextView;
    public final View bottomDivider;
    public final FrameLayout root;

    public DateInputUi(Context ctx, int hintRes, Mode mode, Function1<? super Date, Unit> onDateSelected) {
        this.ctx = ctx;
        this.hintRes = hintRes;
        this.mode = mode;
        this.onDateSelected = onDateSelected;

        Context hintCtx = getCtx();
        ViewFactory hintFactory = ViewFactoryKt.getViewFactory(hintCtx);
        TextView hint = hintFactory.invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(hintCtx, R.style.TextCaption));
        hint.setId(View.NO_ID);
        hint.setText(this.hintRes);
        hint.setTextColor(ColorResourcesKt.color(hint.getContext(), R.color.grey8c));
        hintTextView = hint;

        Context clearCtx = getCtx();
        ViewFactory clearFactory = ViewFactoryKt.getViewFactory(clearCtx);
        ImageView clear = clearFactory.invoke(ImageView.class, ViewsKt.wrapCtxIfNeeded(clearCtx, 0));
        clear.setId(View.NO_ID);
        clear.setImageResource(R.drawable.ic_clear);
        clear.setClickable(true);
        clear.setFocusable(true);
        // Clearing only reports null. The date text and the icon stay as they are until
        // setSelectedDate(null) is called.
        clear.setOnClickListener(view -> this.onDateSelected.invoke(null));
        clearImageView = clear;

        Context dateCtx = getCtx();
        ViewFactory dateFactory = ViewFactoryKt.getViewFactory(dateCtx);
        TextView date = dateFactory.invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(dateCtx, R.style.TextBody));
        date.setId(View.NO_ID);
        dateTextView = date;

        View divider = new View(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        divider.setId(View.NO_ID);
        divider.setBackgroundResource(R.color.greyc4);
        bottomDivider = divider;

        FrameLayout layout = new FrameLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        layout.setId(View.NO_ID);
        // Sizes are in dp, multiplied by screen density and truncated to int: at density 1.5, 56
        // dp gives 84 px and 9 dp gives 13 px.
        layout.setMinimumHeight((int) (56 * layout.getContext().getResources().getDisplayMetrics().density));

        // Children overlap in a FrameLayout, so top margins alone stack them: the caption at 9 dp,
        // the date text at 26 dp, the clear icon at 22 dp on the end side, and the divider pinned
        // to the bottom.
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        float textMargin = 9;
        hintParams.topMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * textMargin);
        layout.addView(hintTextView, hintParams);

        FrameLayout.LayoutParams dateParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        dateParams.topMargin = (int) (26 * layout.getContext().getResources().getDisplayMetrics().density);
        dateParams.bottomMargin = (int) (textMargin * layout.getContext().getResources().getDisplayMetrics().density);
        layout.addView(dateTextView, dateParams);

        FrameLayout.LayoutParams clearParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clearParams.gravity = Gravity.END;
        clearParams.topMargin = (int) (22 * layout.getContext().getResources().getDisplayMetrics().density);
        layout.addView(clearImageView, clearParams);

        int dividerHeight = (int) (1 * layout.getContext().getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerParams.gravity = Gravity.BOTTOM;
        layout.addView(bottomDivider, dividerParams);

        // Because the root is focusable in touch mode, the first tap gives it focus instead of a
        // plain click, and that focus change is what opens the picker.
        layout.setClickable(true);
        layout.setFocusableInTouchMode(true);
        layout.setOnFocusChangeListener((view, hasFocus) -> {
            validateAppearance();
            if (hasFocus) {
                showDatePicker();
            }
        });
        root = layout;
        // validateAppearance reads getRoot(), so it can only run after root is assigned.
        validateAppearance();
    }

    private void showDatePicker() {
        // The picker's month is zero-based and is passed unchanged to createDate. Focus is then
        // cleared so the focus listener fires again on the next tap.
        DatePickerDialog.OnDateSetListener onDateSetListener = (picker, year, month, day) -> {
            onDateSelected.invoke(DateUtil.INSTANCE.createDate(year, month, day));
            getRoot().clearFocus();
        };
        Date selectedDate = this.selectedDate;
        // Seeds the dialog from the stored date, or from now when nothing is chosen; the second
        // part goes in as the dialog's month without adjustment.
        Triple<Integer, Integer, Integer> parts = DateUtilKt.getParts(selectedDate == null ? new Date() : selectedDate);
        int year = parts.getFirst();
        int month = parts.getSecond();
        int day = parts.getThird();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getCtx(), onDateSetListener, year, month, day);

        // Without clearing focus on cancel, the root would stay focused, and further taps would
        // not reopen the dialog.
        datePickerDialog.setOnCancelListener(dialog -> getRoot().clearFocus());

        switch (mode) {
            case FutureDate: {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // Sets the earliest pickable moment to 100 ms before the dialog is built, which
                // shuts out past days.
                datePicker.setMinDate(new Date().getTime() - 100);
                break;
            }
            case Birthday: {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // No day after the current moment can be chosen.
                datePicker.setMaxDate(new Date().getTime());
                // Clicks the picker's first touchable view
                datePickerDialog.getDatePicker().getTouchables().get(0).performClick();
                break;
            }
            default:
                break;
        }

        datePickerDialog.show();
    }

    /**
     * Recomputes every visual from two inputs, root focus and selectedDate; it runs on
     * construction, on each focus change and after setSelectedDate. When focused, the caption,
     * divider and clear tint are blue; otherwise they are grey. With no date, the caption hides,
     * the clear icon is gone and the date line shows the hint text in grey. With a date, the
     * caption shows above a black display string.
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
        UiExtKt.setTintRes(clearImageView, color);

        Date selectedDate = this.selectedDate;
        int clearVisibility;
        if (selectedDate == null) {
            clearVisibility = View.GONE;
            hintTextView.setVisibility(View.GONE);
            dateTextView.setText(hintRes);
        } else {
            clearVisibility = View.VISIBLE;
            hintTextView.setVisibility(View.VISIBLE);
            dateTextView.setText(DateUtilKt.toDisplayString(selectedDate));
            textColor = R.color.black;
        }
        dateTextView.setTextColor(ColorResourcesKt.color(dateTextView.getContext(), textColor));
        clearImageView.setVisibility(clearVisibility);
    }

    @Override
    public Context getCtx() {
        return ctx;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public final Date getSelectedDate() {
        return selectedDate;
    }

    public final void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
        validateAppearance();
    }

    /**
     * Selects the date range the picker allows; showDatePicker applies the limit.
     */
    public enum Mode {
        FutureDate,
        Birthday
    }
}
