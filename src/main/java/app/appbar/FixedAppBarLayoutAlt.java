/*
 * Behaves like FixedAppBarLayout: the app bar attaches its own behavior, and each getBehavior call
 * creates a fresh FixedAppBarLayoutBehavior bound to the ctx given to the constructor.
 */
package app.appbar;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.valnevio.volunteer.core.ui.FixedAppBarLayoutBehavior;

public final class FixedAppBarLayoutAlt extends AppBarLayout implements CoordinatorLayout.AttachedBehavior {
	// Only the second context is used to build the view.
	public FixedAppBarLayoutAlt(Context context, Context ctx) {
		super(ctx);
	}

	@Override
	public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
		return new FixedAppBarLayoutBehavior(getContext());
	}
}
