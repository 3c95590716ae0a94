// Stands in for Splitties dimensions dip: density-independent pixels to pixels.
package splitties.dimensions

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Float = value * context.resources.displayMetrics.density
