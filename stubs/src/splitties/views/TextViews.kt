// Stands in for Splitties views TextView colour properties.
package splitties.views

import android.widget.TextView
import splitties.resources.color

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Sets the text colour from a colour resource; it can only be set. */
var TextView.textColorResource: Int
    @Deprecated("Write only", level = DeprecationLevel.HIDDEN)
    get() = throw UnsupportedOperationException()
    set(value) = setTextColor(color(value))
