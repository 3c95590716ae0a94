// Stands in for Splitties views-dsl ViewFactory: makes views of a given class for a context.
package splitties.views.dsl.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import splitties.views.dsl.core.experimental.ViewFactoryImpl

interface ViewFactory {
    operator fun <V : View> invoke(clazz: Class<out V>, context: Context): V

    /** Makes a view styled by the theme attribute [styleAttr]. */
    fun <V : View> styledView(clazz: Class<out V>, context: Context, attrs: AttributeSet?, styleAttr: Int): V
}

private val appViewFactory: ViewFactory = ViewFactoryImpl()

val Context.viewFactory: ViewFactory get() = appViewFactory
