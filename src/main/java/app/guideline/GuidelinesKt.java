package app.guideline;

import android.content.Context;

import e.a.b;

import g.g.b.c;
import g.g.b.f_2;

import h.e.w2;

import jvm.internal.i_2;

/**
 * -1 is the unset value for begin, end and percent, so a caller cannot ask for -1 itself as a
 * position.
 */
public final class GuidelinesKt {

	// Bits 1, 2 and 4 of defaults reset begin, end and percent to -1.
	public static f_2 horizontalGuideline(c container, int begin, int end, float percent, int defaults) {
		// Defaults are applied before the null check. Example: defaults 6 keeps begin and sets end
		// and percent to -1.
		if((defaults & 1) != 0) {
			begin = -1;
		}

		if((defaults & 2) != 0) {
			end = -1;
		}

		if((defaults & 4) != 0) {
			percent = -1.0F;
		}

		// A null container never reaches createGuideline. If the call before it returns, the throw
		// null raises NullPointerException.
		if(container == null) {
			i_2.a("$this$horizontalGuideline");
			throw null;
		}
		else {
			return createGuideline(container, begin, end, percent, false);
		}
	}

	// Bits 1, 2 and 4 of defaults reset begin, end and percent to -1.
	public static f_2 verticalGuideline(c container, int begin, int end, float percent, int defaults) {
		if((defaults & 1) != 0) {
			begin = -1;
		}

		if((defaults & 2) != 0) {
			end = -1;
		}

		if((defaults & 4) != 0) {
			percent = -1.0F;
		}

		// Same null handling as horizontalGuideline.
		if(container == null) {
			i_2.a("$this$verticalGuideline");
			throw null;
		}
		else {
			return createGuideline(container, begin, end, percent, true);
		}
	}

	/**
	 * Example: begin -1, end -1, percent 0.5 passes. Percent 1.5 or NaN throws, since NaN fails
	 * both range tests.
	 */
	public static final f_2 createGuideline(c container, int begin, int end, float percent, boolean vertical) {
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
			i_2.a(context, "context");
			context = w2.b(context, 0);
			f_2 guideline = new f_2(context);
			guideline.setId(-1);
			int id = b.a();
			guideline.setId(id);
			c.a lp = w2.a(container, -2, -2);
			lp.R = vertical ? 1 : 0;
			lp.a_4 = begin;
			lp.b = end;
			lp.c_3 = percent;
			lp.a();
			container.addView(guideline, lp);
			return guideline;
		}
	}
}
