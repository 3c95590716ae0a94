/*
 * Builds ConstraintLayout guidelines in code. horizontalGuideline and verticalGuideline clear the
 * arguments flagged in a defaults bit mask, reject a null container, and then call
 * createGuideline. createGuideline checks the position, gives the guideline a generated id and an
 * orientation, and adds it to the container.
 */
package app.guideline;

import android.content.Context;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import kotlin.jvm.internal.Intrinsics;

import splitties.views.dsl.constraintlayout.ConstraintLayoutKt;
import splitties.views.dsl.core.ViewsKt;

public final class GuidelinesKt {

	// Bits 1, 2 and 4 of defaults reset begin, end and percent to -1.
	public static Guideline horizontalGuideline(ConstraintLayout container, int begin, int end, float percent, int defaults) {
		// Example: defaults 3 with percent 0.5 clears begin and end, which leaves a guideline at
		// 50%.
		if((defaults & 1) != 0) {
			begin = -1;
		}

		if((defaults & 2) != 0) {
			end = -1;
		}

		if((defaults & 4) != 0) {
			percent = -1.0F;
		}

		// A null container fails in checkNotNullParameter, which throws a NullPointerException
		// naming the receiver.
		if(container == null) {
			Intrinsics.checkNotNullParameter(container, "$this$horizontalGuideline");
			throw null;
		}
		else {
			return createGuideline(container, begin, end, percent, false);
		}
	}

	// Bits 1, 2 and 4 of defaults reset begin, end and percent to -1.
	public static Guideline verticalGuideline(ConstraintLayout container, int begin, int end, float percent, int defaults) {
		if((defaults & 1) != 0) {
			begin = -1;
		}

		if((defaults & 2) != 0) {
			end = -1;
		}

		if((defaults & 4) != 0) {
			percent = -1.0F;
		}

		if(container == null) {
			Intrinsics.checkNotNullParameter(container, "$this$verticalGuideline");
			throw null;
		}
		else {
			return createGuideline(container, begin, end, percent, true);
		}
	}

	public static final Guideline createGuideline(ConstraintLayout container, int begin, int end, float percent, boolean vertical) {
		// Exactly one of begin, end and percent must be set; a set percent must lie within [0, 1].
		if(((begin != -1 ? end != -1 || percent != -1.0F
				: end != -1 ? begin != -1 || percent != -1.0F
				: percent == -1.0F || begin != -1 || end != -1 || !(percent >= 0.0F) || !(percent <= 1.0F))
				? 0
				: 1) == 0) {
			throw new IllegalArgumentException("Failed requirement.".toString());
		}
		else {
			Context context = container.getContext();
			Intrinsics.checkExpressionValueIsNotNull(context, "context");
			context = ViewsKt.wrapCtxIfNeeded(context, 0);
			Guideline guideline = new Guideline(context);
			guideline.setId(-1);
			// The final id comes from generateViewId, so it cannot clash with other generated ids.
			int id = View.generateViewId();
			guideline.setId(id);
			// -2 is WRAP_CONTENT for both sizes; the guide fields set below decide where the
			// guideline sits.
			ConstraintLayout.LayoutParams lp = ConstraintLayoutKt.lParams(container, -2, -2);
			// ConstraintLayout reads orientation 1 as vertical and 0 as horizontal.
			lp.orientation = vertical ? 1 : 0;
			lp.guideBegin = begin;
			lp.guideEnd = end;
			lp.guidePercent = percent;
			// validate refreshes the params' derived state from the guide fields before addView
			// uses them.
			lp.validate();
			container.addView(guideline, lp);
			return guideline;
		}
	}
}
