// Stands in for Splitties views-dsl-recyclerview recyclerView: a RecyclerView with vertical scrollbars.
package splitties.views.dsl.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.valnevio.volunteer.R
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.view

fun Context.recyclerView(id: Int = View.NO_ID, theme: Int = 0, initView: RecyclerView.() -> Unit = {}): RecyclerView =
    // Scrollbars can only be switched on from XML attributes, so the list is inflated.
    view({ LayoutInflater.from(it).inflate(R.layout.recyclerview_with_scrollbars, null, false) as RecyclerView }, id, theme, initView)

fun Ui.recyclerView(id: Int = View.NO_ID, theme: Int = 0, initView: RecyclerView.() -> Unit = {}): RecyclerView =
    ctx.recyclerView(id, theme, initView)
