// Stands in for Splitties views-dsl AndroidStyles: views with the platform's default widget styles.
package splitties.views.dsl.core.styles

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import splitties.views.dsl.core.viewFactory

class AndroidStyles(private val ctx: Context) {
    val progressBar: ProgressBarStyles get() = ProgressBarStyles(ctx)

    class ProgressBarStyles(private val ctx: Context) {
        /** An indeterminate spinner in the theme's default progress bar style. */
        fun default(): ProgressBar =
            ctx.viewFactory.styledView(ProgressBar::class.java, ctx, null, android.R.attr.progressBarStyle)
                .also { it.id = View.NO_ID }
    }
}
