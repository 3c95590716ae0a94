// Stands in for Splitties resources color: a colour int from a colour resource.
package splitties.resources

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat

fun Context.color(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.color(colorRes: Int): Int = context.color(colorRes)
