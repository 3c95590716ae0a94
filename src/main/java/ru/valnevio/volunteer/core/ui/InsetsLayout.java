/*
 * FrameLayout that turns window insets into its own padding: top padding from the status bar and
 * bottom padding from the system-window bottom inset, such as the keyboard, each switched by a
 * flag. The listener is installed in the constructor and insets are requested on every attach.
 * After setting padding it runs afterApplyInsetsAction and consumes the system-window insets; both
 * flags start true and the background is white.
 */
package ru.valnevio.volunteer.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.R;

public final class InsetsLayout extends FrameLayout {

  /**
   * Flags are read on each insets pass, so a change applies from the next pass; setting one false
   * leaves padding already applied in place.
   */
  public boolean fitStatusBar;
  public boolean fitKeyboard;

  public final boolean getFitStatusBar() {
    return fitStatusBar;
  }

  public final void setFitStatusBar(boolean fitStatusBar) {
    this.fitStatusBar = fitStatusBar;
  }

  public final boolean getFitKeyboard() {
    return fitKeyboard;
  }

  public final void setFitKeyboard(boolean fitKeyboard) {
    this.fitKeyboard = fitKeyboard;
  }

  public Function0<Unit> afterApplyInsetsAction;


  public final Function0<Unit> getAfterApplyInsetsAction() {
    return afterApplyInsetsAction;
  }

  public final void setAfterApplyInsetsAction(Function0<Unit> action) {
    afterApplyInsetsAction = action;
  }

  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Asks for a fresh insets pass on each attach, so the padding is set even when the view joins
    // after insets were dispatched.
    ViewCompat.requestApplyInsets(this);
  }

  private final void setInsetsListener() {
    ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
      public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Only the top changes here; left, right and bottom keep their current values.
        if (getFitStatusBar()) {
          InsetsLayout insetsLayout = InsetsLayout.this;
          Intrinsics.checkExpressionValueIsNotNull(insets, "insets");
          int statusBarSize = insets.getSystemWindowInsetTop();
          insetsLayout.setPadding(insetsLayout.getPaddingLeft(), statusBarSize, insetsLayout.getPaddingRight(), insetsLayout.getPaddingBottom());
        }

        if (getFitKeyboard()) {
          InsetsLayout insetsLayout = InsetsLayout.this;
          Intrinsics.checkExpressionValueIsNotNull(insets, "insets");
          int keyboardSize = insets.getSystemWindowInsetBottom();
          // Reads getPaddingTop after the status-bar step, so with both flags on, both sides keep
          // their new values; a bottom inset of 0 removes the bottom padding.
          insetsLayout.setPadding(insetsLayout.getPaddingLeft(), insetsLayout.getPaddingTop(), insetsLayout.getPaddingRight(), keyboardSize);
        }

        Function0<Unit> afterApplyInsetsAction = getAfterApplyInsetsAction();
        if (afterApplyInsetsAction != null) {
          // Runs after both paddings are in place, on every insets pass.
          afterApplyInsetsAction.invoke();
        }

        // The consumed copy is returned, so children receive none of the system-window part.
        return insets.consumeSystemWindowInsets();
      }
    });
  }

  public InsetsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.fitStatusBar = true;
    this.fitKeyboard = true;
    setInsetsListener();
    setFitsSystemWindows(false);
    setBackgroundResource(R.color.white);
  }

  public InsetsLayout(Context context) {
    // Mask 6 is 2 | 4: the attribute set and the style attribute both take their defaults, null
    // and 0.
    this(context, null, 0, 6, null);
  }

  public InsetsLayout(Context context, AttributeSet attributeSet) {
    // Mask 4: the given attribute set is kept and the style attribute defaults to 0.
    this(context, attributeSet, 0, 4, null);
  }

  // Default-argument form: bit 2 defaults the attribute set, bit 4 the style attribute
  public InsetsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
  }
}
