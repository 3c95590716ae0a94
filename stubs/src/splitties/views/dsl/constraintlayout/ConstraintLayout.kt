// Stands in for Splitties views-dsl-constraintlayout lParams: layout params for a ConstraintLayout child.
package splitties.views.dsl.constraintlayout

import androidx.constraintlayout.widget.ConstraintLayout

@Suppress("UnusedReceiverParameter")
fun ConstraintLayout.lParams(width: Int, height: Int): ConstraintLayout.LayoutParams =
    ConstraintLayout.LayoutParams(width, height)
