package ru.valnevio.volunteer.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import e.a.a.a.b;
import e.a.a.a.c;

import g.i.l.q_2;

import h.d.a.b.t.a;
import h.e.w2;

import jvm.internal.f_2;
import jvm.internal.i_2;

import ru.valnevio.volunteer.R;

public final class ContinueButtonUi implements b {

  public final Context ctx;

  public final a root;

  public final TextView buttonTextView;

  public int textRes;

  @Override
  public Context getCtx() {
    return ctx;
  }

  @Override
  public a getRoot() {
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
      i_2.a("ctx");
      throw null;
    }
    this.ctx = ctx;
    this.textRes = textRes;
    Context baseCtx = this.getCtx();
    c factory = w2.d(baseCtx);
    Context context2 = w2.b(baseCtx, R.style.TextButton);
    View instance = ((e.a.a.a.a.b) factory).a(TextView.class, context2);
    // -1 is View.NO_ID, so the view has no id.
    instance.setId(-1);
    TextView view = (TextView) instance;
    h.a.a.a.a.a(view, "context", R.color.white);
    view.setText(this.textRes);
    // 17 is Gravity.CENTER, which centres the text both ways.
    view.setGravity(17);
    buttonTextView = view;
    Context ctx2 = this.getCtx();
    c factory2 = w2.d(ctx2);
    Context context5 = w2.b(ctx2, 0);
    View instance2 = ((e.a.a.a.a.b) factory2).a(a.class, context5);
    instance2.setId(-1);
    a view2 = (a) instance2;
    view2.setBackgroundResource(R.drawable.continue_button_bg);
    Context context7 = view2.getContext();
    i_2.a(context7, "context");
    // The value is 4 dp scaled by screen density, for example 8.0 at density 2.
    q_2.a(view2, 4.0f * h.a.a.a.a.a(context7, "resources").density);
    view2.setClickable(true);
    view2.setFocusable(true);
    Context context8 = view2.getContext();
    i_2.a(context8, "context");
    // The height is 48 dp in pixels, for example 96 at density 2. Width -1 is MATCH_PARENT.
    int padding = (int)(48.0f * h.a.a.a.a.a(context8, "resources").density);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, padding);
    // -1 is FrameLayout's unspecified gravity.
    layoutParams.gravity = -1;
    view2.addView(buttonTextView, layoutParams);
    root = view2;
  }

  // Default-argument form: bit 2 of the mask selects the default text
  public ContinueButtonUi(Context ctx, int textRes, int defaultsMask, f_2 marker) {
    this(ctx, (defaultsMask & 2) != 0 ? R.string.button_continue : textRes);
  }

  /**
   * A disabled button drops the 4 dp value to 0 and fades to 30% opacity. An enabled button gets
   * both back.
   */
  public final void setActive(final boolean active) {
    getRoot().setEnabled(active);
    if (active) {
      float density = 4.0f * h.a.a.a.a.a(getCtx(), "resources").density;
      q_2.a(getRoot(), density);
      getRoot().setAlpha(1.0f);
    } else {
      q_2.a((View)getRoot(), 0.0f);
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
