/*
 * Builds a filled action button: a MaterialCardView holding one centred, white, TextButton-styled
 * label 48 dp tall that spans the card's width. The label starts with textRes, and setProgress
 * swaps it for a wait text and back. setActive enables or disables the card and shows the change
 * through elevation and alpha.
 */
package ru.valnevio.volunteer.core.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.card.MaterialCardView;

import splitties.views.TextViewsKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.R;

public final class ContinueButtonUi implements Ui {

  public final Context ctx;

  public final MaterialCardView root;

  public final TextView buttonTextView;

  /**
   * Label shown when not in progress; changing it leaves the label on screen as it is until
   * setProgress(false) runs.
   */
  public int textRes;

  @Override
  public Context getCtx() {
    return ctx;
  }

  @Override
  public MaterialCardView getRoot() {
    return root;
  }

  public final int getTextRes() {
    return textRes;
  }

  public final void setTextRes(int textRes) {
    this.textRes = textRes;
  }

  public ContinueButtonUi(Context ctx, int textRes) {
    if (ctx == null) {
      Intrinsics.checkNotNullParameter(ctx, "ctx");
      throw null;
    }
    this.ctx = ctx;
    this.textRes = textRes;
    Context baseCtx = this.getCtx();
    ViewFactory factory = ViewFactoryKt.getViewFactory(baseCtx);
    // The label's context is themed with R.style.TextButton, so that style's attributes apply to
    // the TextView.
    Context textCtx = ViewsKt.wrapCtxIfNeeded(baseCtx, R.style.TextButton);
    View instance = factory.invoke(TextView.class, textCtx);
    // The view has no id.
    instance.setId(View.NO_ID);
    TextView view = (TextView) instance;
    TextViewsKt.setTextColorResource(view, R.color.white);
    view.setText(this.textRes);
    // Gravity.CENTER centres the text both ways.
    view.setGravity(Gravity.CENTER);
    buttonTextView = view;
    Context cardCtx = this.getCtx();
    ViewFactory cardFactory = ViewFactoryKt.getViewFactory(cardCtx);
    Context cardThemedCtx = ViewsKt.wrapCtxIfNeeded(cardCtx, 0);
    View cardInstance = cardFactory.invoke(MaterialCardView.class, cardThemedCtx);
    cardInstance.setId(View.NO_ID);
    MaterialCardView card = (MaterialCardView) cardInstance;
    card.setBackgroundResource(R.drawable.continue_button_bg);
    Context elevationCtx = card.getContext();
    Intrinsics.checkExpressionValueIsNotNull(elevationCtx, "context");
    // Resting elevation is 4 dp in pixels, 8 at density 2; setActive restores the same value.
    ViewCompat.setElevation(card, 4.0f * elevationCtx.getResources().getDisplayMetrics().density);
    card.setClickable(true);
    card.setFocusable(true);
    Context heightCtx = card.getContext();
    Intrinsics.checkExpressionValueIsNotNull(heightCtx, "context");
    // The height is 48 dp in pixels, for example 96 at density 2.
    int labelHeight = (int)(48.0f * heightCtx.getResources().getDisplayMetrics().density);
    // The label spans the card's width at a fixed 48 dp height, with gravity left unspecified.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, labelHeight);
    layoutParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
    card.addView(buttonTextView, layoutParams);
    root = card;
  }

  // Default-argument form: bit 2 of the mask selects the default text
  public ContinueButtonUi(Context ctx, int textRes, int defaultsMask, DefaultConstructorMarker marker) {
    // Example: the one-argument constructor passes mask 2, so 2 & 2 is non-zero and
    // R.string.button_continue replaces the placeholder 0; mask 0 keeps the given textRes.
    this(ctx, (defaultsMask & 2) != 0 ? R.string.button_continue : textRes);
  }

  // Kotlin callers leave out textRes
  public ContinueButtonUi(Context ctx) {
    this(ctx, 0, 2, null);
  }

  /**
   * Disabled means no elevation and 30% opacity, enabled means 4 dp elevation and full opacity;
   * only the card's enabled flag changes, not the label's.
   */
  public final void setActive(final boolean active) {
    getRoot().setEnabled(active);
    if (active) {
      float elevation = 4.0f * getCtx().getResources().getDisplayMetrics().density;
      ViewCompat.setElevation(getRoot(), elevation);
      getRoot().setAlpha(1.0f);
    } else {
      ViewCompat.setElevation(getRoot(), 0.0f);
      getRoot().setAlpha(0.3f);
    }
  }

  /**
   * Shows R.string.button_wait while inProgress is true and textRes otherwise; the enabled state
   * and elevation are untouched.
   */
  public final void setProgress(boolean inProgress) {
    TextView textView;
    int waitTextRes;
    if (inProgress) {
      textView = buttonTextView;
      waitTextRes = R.string.button_wait;
    } else {
      textView = buttonTextView;
      waitTextRes = this.textRes;
    }
    textView.setText(waitTextRes);
  }
}
