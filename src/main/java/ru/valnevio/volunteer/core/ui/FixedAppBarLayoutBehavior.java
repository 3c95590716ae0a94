package ru.valnevio.volunteer.core.ui;

import android.content.Context;

import com.google.android.material.appbar.AppBarLayout;

import jvm.internal.i_2;

/**
 * The app bar behaviour never allows dragging the bar directly. canDrag always returns false.
 */
public final class FixedAppBarLayoutBehavior extends AppBarLayout.Behavior {

  public FixedAppBarLayoutBehavior(Context context) {
    super(context, null);
    setDragCallback(new DragCallback() {
      @Override
      public boolean canDrag(AppBarLayout appBarLayout) {
        if (appBarLayout == null) {
          i_2.a("appBarLayout");
          throw null;
        }
        return false;
      }
    });
  }
}
