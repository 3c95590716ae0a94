// Stands in for Splitties views-dsl ViewFactoryImpl: creates views through their public constructors.
package splitties.views.dsl.core.experimental

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.appbar.FixedAppBarLayoutAlt
import com.google.android.material.appbar.AppBarLayout
import splitties.views.dsl.core.ViewFactory

class ViewFactoryImpl : ViewFactory {

    /**
     * An AppBarLayout request gives the app's FixedAppBarLayoutAlt here; Splitties' own factory
     * has no such built-in swap.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V : View> invoke(clazz: Class<out V>, context: Context): V =
        if (clazz == AppBarLayout::class.java) FixedAppBarLayoutAlt(context, context) as V
        else clazz.getConstructor(Context::class.java).newInstance(context)

    override fun <V : View> styledView(clazz: Class<out V>, context: Context, attrs: AttributeSet?, styleAttr: Int): V =
        clazz.getConstructor(Context::class.java, AttributeSet::class.java, Int::class.javaPrimitiveType)
            .newInstance(context, attrs, styleAttr)
}
