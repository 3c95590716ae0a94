// Stands in for Splitties views-dsl-material appBarLayout: an app bar whose behaviour does not let it be dragged.
package splitties.views.dsl.material

import android.view.View
import app.appbar.FixedAppBarLayout
import com.google.android.material.appbar.AppBarLayout
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.view

fun Ui.appBarLayout(id: Int = View.NO_ID, theme: Int = 0, initView: AppBarLayout.() -> Unit = {}): AppBarLayout =
    view({ FixedAppBarLayout(it, it) }, id, theme, initView)
