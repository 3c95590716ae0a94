/*
 * Builds an outlined button: an outer FrameLayout with the hollow_button_bg drawable holds a
 * clickable FrameLayout with a ripple, which holds a centred blue label 48 dp tall. A click
 * anywhere in the inner layout runs onClickAction. The text is fixed at construction, with no
 * setter or progress state.
 */
package ru.valnevio.volunteer.core.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import splitties.views.TextViewsKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.R;

public final class HollowButtonUi implements Ui {

  public final Context ctx;
  public final int textRes;
  public final Function0<Unit> onClickAction;
  public final FrameLayout root;
  public final TextView buttonTextView;

  public Context getCtx() {
    return ctx;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public HollowButtonUi(Context ctx, final int textRes, Function0<Unit> onClickAction) {
    if (ctx == null) {
      Intrinsics.checkNotNullParameter(ctx, "ctx");
      throw null;
    }
    if (onClickAction == null) {
      Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");
      throw null;
    }

    this.ctx = ctx;
    this.textRes = textRes;
    this.onClickAction = onClickAction;

    Context baseCtx = this.getCtx();
    ViewFactory factory = ViewFactoryKt.getViewFactory(baseCtx);
    Context textCtx = ViewsKt.wrapCtxIfNeeded(baseCtx, R.style.TextButton);
    // The label is built as in the filled button: TextButton style through the splitties view
    // factory, and no id.
    View instance = factory.invoke(TextView.class, textCtx);
    instance.setId(View.NO_ID);
    TextView textView = (TextView) instance;

    TextViewsKt.setTextColorResource(textView, R.color.blue);
    textView.setText(textRes);
    textView.setGravity(Gravity.CENTER);
    buttonTextView = textView;

    Context rootContext = this.getCtx();
    FrameLayout subView = new FrameLayout(ViewsKt.wrapCtxIfNeeded(rootContext, 0));

    subView.setId(View.NO_ID);

    // The inner layout takes its context from the outer one, which is built from ctx with style 0.
    final FrameLayout view = new FrameLayout(ViewsKt.wrapCtxIfNeeded(subView.getContext(), 0));
    view.setId(View.NO_ID);
    view.setClickable(true);
    view.setFocusable(true);
    // The inner layout, not the outer root, takes the click and runs the action given at
    // construction.
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(View it) {
        onClickAction.invoke();
      }
    });
    UiExtKt.addRipple(view);
    Context viewContext = view.getContext();
    Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
    // 48 dp in pixels, for example 144 at density 3; the label spans the full width at this
    // height.
    int labelHeight = (int)(48.0f * viewContext.getResources().getDisplayMetrics().density);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, labelHeight);
    layoutParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
    view.addView(buttonTextView, layoutParams);


    subView.setBackgroundResource(R.drawable.hollow_button_bg);
    // MATCH_PARENT both ways, so the clickable area fills the outlined root.
    FrameLayout.LayoutParams subViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    subViewParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
    subView.addView(view, subViewParams);
    root = subView;
  }

  // Default-argument form: bit 2 of the mask selects the default text
  public HollowButtonUi(Context ctx, int textRes, Function0 onClickAction, int defaultsMask, DefaultConstructorMarker marker) {
    // With mask 2 the given textRes is ignored and R.string.button_continue is used; with mask 0
    // textRes stays.
    this(ctx, (defaultsMask & 2) != 0 ? R.string.button_continue : textRes, onClickAction);
  }
}
