/*
 * Builds a toolbar for a multi-step flow: a FrameLayout holding an up button and a centred row
 * with one ImageView dot per stage. The constructor creates every dot in the "next" state. Callers
 * then use renderCurrentStage to repaint all dots relative to the active stage, and may use
 * hideFirstStage to collapse dot 0.
 */
package ru.valnevio.volunteer.feature.auth;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.ui.UiExtKt;

public final class StagesToolbarUi implements Ui {
   public final FrameLayout root;
   /**
    * Holds exactly stagesCount ImageView children, all added by the constructor, which
    * renderCurrentStage relies on when casting.
    */
   public final LinearLayout stageIndicator;
   public final Context ctx;
   public final int stagesCount;

   @Override
   public Context getCtx() {
      return this.ctx;
   }

   @Override
   public FrameLayout getRoot() {
      return this.root;
   }

   /**
    * Dots before currentStage get stage_dot_prev, the one at it gets stage_dot_current and later
    * ones get stage_dot_next; with 4 dots and currentStage 2, dots 0 and 1 are prev, 2 is current
    * and 3 is next. An out-of-range value such as -1 or 4 marks every dot as next or as prev, with
    * none current.
    */
   public final void renderCurrentStage(int currentStage) {
      int index = 0;

      for(int count = stageIndicator.getChildCount(); index < count; ++index) {
         ImageView dot = (ImageView)stageIndicator.getChildAt(index);
         int resId;
         if (index < currentStage) {
            resId = R.drawable.stage_dot_prev;
         } else if (index == currentStage) {
            resId = R.drawable.stage_dot_current;
         } else if (index > currentStage) {
            resId = R.drawable.stage_dot_next;
         } else {
            resId = 0;
         }

         dot.setImageResource(resId);
      }

   }

   /**
    * 8 is View.GONE, so the dot takes no space, while child indexes stay the same and
    * renderCurrentStage still repaints it. With stagesCount 0 getChildAt returns null and this
    * throws a NullPointerException.
    */
   public final void hideFirstStage() {
      View firstStage = this.stageIndicator.getChildAt(0);
      firstStage.setVisibility(8);
   }

   public StagesToolbarUi(Context ctx, int stagesCount, Function0<Unit> onUpAction) {
      this.ctx = ctx;
      this.stagesCount = stagesCount;
      Context indicatorContext = ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0);
      LinearLayout indicatorLayout = new LinearLayout(indicatorContext);
      indicatorLayout.setId(-1);

      for(int index = 0; index < this.stagesCount; ++index) {
         Context layoutContext = indicatorLayout.getContext();
         ViewFactory viewFactory = ViewFactoryKt.getViewFactory(layoutContext);
         Context dotContext = ViewsKt.wrapCtxIfNeeded(layoutContext, 0);
         View view = viewFactory.invoke(ImageView.class, dotContext);
         view.setId(-1);
         ImageView dot = (ImageView) view;
         // 4 dp converted to pixels and truncated; at density 2.0 this gives 8 px on each side.
         int padding = (int) (4 * dot.getContext().getResources().getDisplayMetrics().density);
         dot.setPadding(padding, padding, padding, padding);
         dot.setImageResource(R.drawable.stage_dot_next);
         indicatorLayout.addView(dot, new LinearLayout.LayoutParams(-2, -2));
      }

      // The indicator must be assigned before it is added to the root below.
      this.stageIndicator = indicatorLayout;
      Context rootContext = ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0);
      FrameLayout rootLayout = new FrameLayout(rootContext);
      rootLayout.setId(-1);
      // 56 dp minimum height; at density 3.0 that is 168 px.
      rootLayout.setMinimumHeight((int) (56 * rootLayout.getContext().getResources().getDisplayMetrics().density));
      ImageView upButton = UiExtKt.toolbarUpButton(this, onUpAction);
      FrameLayout.LayoutParams upButtonParams = new FrameLayout.LayoutParams(-2, -2);
      upButtonParams.gravity = -1;
      int marginStart = (int) (10 * rootLayout.getContext().getResources().getDisplayMetrics().density);
      // setMarginStart exists only from API 17; older versions fall back to a left margin of the
      // same 10 dp.
      if (Build.VERSION.SDK_INT >= 17) {
         upButtonParams.setMarginStart(marginStart);
      } else {
         upButtonParams.leftMargin = marginStart;
      }

      // 16 is Gravity.CENTER_VERTICAL, so the button is centred vertically in the bar.
      upButtonParams.gravity = 16;
      rootLayout.addView(upButton, upButtonParams);
      FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(-2, -2);
      // 17 is Gravity.CENTER, so the dots stay centred in the whole bar, independent of the up
      // button.
      indicatorParams.gravity = 17;
      rootLayout.addView(this.stageIndicator, indicatorParams);
      this.root = rootLayout;
   }
}
