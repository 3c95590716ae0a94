package ru.valnevio.volunteer.core.ui;

import android.content.Context;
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

  /**
   * The constructor builds the whole view tree: a centred white label inside a 48 dp high root.
   */
  public ContinueButtonUi(Context ctx, int textRes) {
    if (ctx == null) {
      Intrinsics.checkNotNullParameter(ctx, "ctx");
      throw null;
    }
    this.ctx = ctx;
    this.textRes = textRes;
    Context baseCtx = this.getCtx();
    ViewFactory factory = ViewFactoryKt.getViewFactory(baseCtx);
    Context context2 = ViewsKt.wrapCtxIfNeeded(baseCtx, R.style.TextButton);
    View instance = factory.invoke(TextView.class, context2);
    // -1 is View.NO_ID, so the view has no id.
    instance.setId(-1);
    TextView view = (TextView) instance;
    TextViewsKt.setTextColorResource(view, R.color.white);
    view.setText(this.textRes);
    // 17 is Gravity.CENTER, which centres the text both ways.
    view.setGravity(17);
    buttonTextView = view;
    Context ctx2 = this.getCtx();
    ViewFactory factory2 = ViewFactoryKt.getViewFactory(ctx2);
    Context context5 = ViewsKt.wrapCtxIfNeeded(ctx2, 0);
    View instance2 = factory2.invoke(MaterialCardView.class, context5);
    instance2.setId(-1);
    MaterialCardView view2 = (MaterialCardView) instance2;
    view2.setBackgroundResource(R.drawable.continue_button_bg);
    Context context7 = view2.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context7, "context");
    // The value is 4 dp scaled by screen density, for example 8.0 at density 2.
    ViewCompat.setElevation(view2, 4.0f * context7.getResources().getDisplayMetrics().density);
    view2.setClickable(true);
    view2.setFocusable(true);
    Context context8 = view2.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context8, "context");
    // The height is 48 dp in pixels, for example 96 at density 2. Width -1 is MATCH_PARENT.
    int padding = (int)(48.0f * context8.getResources().getDisplayMetrics().density);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, padding);
    // -1 is FrameLayout's unspecified gravity.
    layoutParams.gravity = -1;
    view2.addView(buttonTextView, layoutParams);
    root = view2;
  }

  // Default-argument form: bit 2 of the mask selects the default text
  public ContinueButtonUi(Context ctx, int textRes, int defaultsMask, DefaultConstructorMarker marker) {
    this(ctx, (defaultsMask & 2) != 0 ? R.string.button_continue : textRes);
  }

  // Kotlin callers leave out textRes
  public ContinueButtonUi(Context ctx) {
    this(ctx, 0, 2, null);
  }

  /**
   * A disabled button drops the 4 dp value to 0 and fades to 30% opacity. An enabled button gets
   * both back.
   */
  public final void setActive(final boolean active) {
    getRoot().setEnabled(active);
    if (active) {
      float density = 4.0f * getCtx().getResources().getDisplayMetrics().density;
      ViewCompat.setElevation(getRoot(), density);
      getRoot().setAlpha(1.0f);
    } else {
      ViewCompat.setElevation((View)getRoot(), 0.0f);
      getRoot().setAlpha(0.3f);
    }
  }

  /**
   * Turning progress off shows textRes again, so setTextRes takes effect only at the next
   * setProgress(false).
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
