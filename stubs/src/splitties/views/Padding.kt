// Stands in for Splitties views padding properties.
package splitties.views

import android.view.View

var View.horizontalPadding: Int
    @Deprecated("Write only", level = DeprecationLevel.HIDDEN)
    get() = throw UnsupportedOperationException()
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    @Deprecated("Write only", level = DeprecationLevel.HIDDEN)
    get() = throw UnsupportedOperationException()
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)
