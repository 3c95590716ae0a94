// Stands in for Splitties views-dsl Ui: a piece of user interface with its context and root view.
package splitties.views.dsl.core

import android.content.Context
import android.view.View

interface Ui {
    val ctx: Context
    val root: View
}
