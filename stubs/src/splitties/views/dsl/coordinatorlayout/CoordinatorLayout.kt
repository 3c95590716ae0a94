// Stands in for Splitties views-dsl-coordinatorlayout coordinatorLayout.
package splitties.views.dsl.coordinatorlayout

import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.view

fun Context.coordinatorLayout(id: Int = View.NO_ID, theme: Int = 0, initView: CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    view(::CoordinatorLayout, id, theme, initView)

fun Ui.coordinatorLayout(id: Int = View.NO_ID, theme: Int = 0, initView: CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    ctx.coordinatorLayout(id, theme, initView)
