/*
 * AppBarLayout behaviour whose drag callback refuses every drag, so the bar cannot be dragged by
 * touching it directly.
 */
package ru.valnevio.volunteer.core.ui;

import android.content.Context;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

public final class FixedAppBarLayoutBehavior extends AppBarLayout.Behavior {

  public FixedAppBarLayoutBehavior(Context context) {
    super(context, null);
    setDragCallback(new DragCallback() {
      @Override
      public boolean canDrag(AppBarLayout appBarLayout) {
        if (appBarLayout == null) {
          Intrinsics.checkNotNullParameter(appBarLayout, "appBarLayout");
          throw null;
        }
        // Always false, whatever the bar's state.
        return false;
      }
    });
  }
}
