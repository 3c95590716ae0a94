package ru.valnevio.volunteer.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import e.a.a.a.b;
import e.a.a.a.c;

import h.e.w2;

import k.o_2;
import k.t.b.a;
import jvm.internal.f_2;
import jvm.internal.i_2;

import ru.valnevio.volunteer.R;

public final class HollowButtonUi implements b {

  public final Context ctx;
  public final int textRes;
  public final a<o_2> onClickAction;
  public final FrameLayout root;
  public final TextView buttonTextView;

  public Context getCtx() {
    return ctx;
  }

  public FrameLayout getRoot() {
    return root;
  }

  /**
   * The root FrameLayout carries the hollow background. Its full-size inner FrameLayout takes
   * clicks, shows the ripple and holds the centred blue label.
   */
  public HollowButtonUi(Context ctx, final int textRes, a<o_2> onClickAction) {
    if (ctx == null) {
      i_2.a("ctx");
      throw null;
    }
    if (onClickAction == null) {
      i_2.a("onClickAction");
      throw null;
    }

    this.ctx = ctx;
    this.textRes = textRes;
    this.onClickAction = onClickAction;

    Context baseCtx = this.getCtx();
    c factory = w2.d(baseCtx);
    Context context2 = w2.b(baseCtx, R.style.TextButton);
    View instance = ((e.a.a.a.a.b) factory).a(TextView.class, context2);
    instance.setId(-1);
    TextView textView = (TextView) instance;

    h.a.a.a.a.a(textView, "context", R.color.blue);
    textView.setText(textRes);
    textView.setGravity(17);
    buttonTextView = textView;

    Context rootContext = this.getCtx();
    FrameLayout subView = new FrameLayout(w2.b(rootContext, 0));

    subView.setId(-1);

    final FrameLayout view = new FrameLayout(w2.b(subView.getContext(), 0));
    view.setId(-1);
    view.setClickable(true);
    view.setFocusable(true);
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(View it) {
        onClickAction.invoke();
      }
    });
    UiExtKt.addRipple(view);
    Context viewContext = view.getContext();
    i_2.a(viewContext, "context");
    // The label height is 48 dp in pixels, for example 144 at density 3.
    int padding = (int)(48.0f * h.a.a.a.a.a(viewContext, "resources").density);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, padding);
    layoutParams.gravity = -1;
    view.addView(buttonTextView, layoutParams);


    subView.setBackgroundResource(R.drawable.hollow_button_bg);
    // -1 by -1 is MATCH_PARENT both ways, so the clickable area fills the outlined root.
    FrameLayout.LayoutParams subViewParams = new FrameLayout.LayoutParams(-1, -1);
    subViewParams.gravity = -1;
    subView.addView(view, subViewParams);
    root = subView;
  }

  // Default-argument form: bit 2 of the mask selects the default text
  public HollowButtonUi(Context ctx, int textRes, a onClickAction, int defaultsMask, f_2 marker) {
    this(ctx, (defaultsMask & 2) != 0 ? R.string.button_continue : textRes, onClickAction);
  }
}
