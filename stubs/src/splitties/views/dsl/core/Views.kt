// Stands in for Splitties views-dsl core view functions: themed contexts, views made through the view factory, common layouts.
package splitties.views.dsl.core

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/** The context itself for theme 0, else the context wrapped in [theme]. */
fun Context.wrapCtxIfNeeded(theme: Int): Context =
    if (theme == 0) this else ContextThemeWrapper(this, theme)

@PublishedApi
internal fun <V : View> Context.newView(clazz: Class<V>, id: Int, theme: Int): V =
    viewFactory(clazz, wrapCtxIfNeeded(theme)).also { it.id = id }

fun <V : View> Context.view(
    createView: (Context) -> V,
    id: Int = View.NO_ID,
    theme: Int = 0,
    initView: V.() -> Unit = {}
): V = createView(wrapCtxIfNeeded(theme)).also { it.id = id }.apply(initView)

fun <V : View> View.view(
    createView: (Context) -> V,
    id: Int = View.NO_ID,
    theme: Int = 0,
    initView: V.() -> Unit = {}
): V = context.view(createView, id, theme, initView)

fun <V : View> Ui.view(
    createView: (Context) -> V,
    id: Int = View.NO_ID,
    theme: Int = 0,
    initView: V.() -> Unit = {}
): V = ctx.view(createView, id, theme, initView)

inline fun <reified V : View> Ui.view(
    id: Int = View.NO_ID,
    theme: Int = 0,
    initView: V.() -> Unit = {}
): V = ctx.newView(V::class.java, id, theme).apply(initView)

fun Context.textView(id: Int = View.NO_ID, theme: Int = 0, initView: TextView.() -> Unit = {}): TextView =
    newView(TextView::class.java, id, theme).apply(initView)

fun Ui.textView(id: Int = View.NO_ID, theme: Int = 0, initView: TextView.() -> Unit = {}): TextView =
    ctx.textView(id, theme, initView)

@JvmOverloads
fun Context.verticalLayout(id: Int = View.NO_ID, theme: Int = 0, initView: LinearLayout.() -> Unit = {}): LinearLayout =
    newView(LinearLayout::class.java, id, theme).apply {
        orientation = LinearLayout.VERTICAL
        initView()
    }

fun Ui.verticalLayout(id: Int = View.NO_ID, theme: Int = 0, initView: LinearLayout.() -> Unit = {}): LinearLayout =
    ctx.verticalLayout(id, theme, initView)

fun Ui.frameLayout(id: Int = View.NO_ID, theme: Int = 0, initView: FrameLayout.() -> Unit = {}): FrameLayout =
    ctx.newView(FrameLayout::class.java, id, theme).apply(initView)
