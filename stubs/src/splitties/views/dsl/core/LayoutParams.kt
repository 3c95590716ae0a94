// Stands in for Splitties views-dsl core layout params: size constants, lParams for LinearLayout and FrameLayout, add, margins.
package splitties.views.dsl.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Adds [view] with [lp] and returns it. */
fun <V : View> ViewGroup.add(view: V, lp: ViewGroup.LayoutParams): V = view.also { addView(it, lp) }

fun LinearLayout.lParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    initParams: LinearLayout.LayoutParams.() -> Unit = {}
): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).apply(initParams)

fun FrameLayout.lParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    initParams: FrameLayout.LayoutParams.() -> Unit = {}
): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height).apply(initParams)

/** Left and right margin at once; it can only be set. */
var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    @Deprecated("Write only", level = DeprecationLevel.HIDDEN)
    get() = throw UnsupportedOperationException()
    set(value) {
        leftMargin = value
        rightMargin = value
    }
