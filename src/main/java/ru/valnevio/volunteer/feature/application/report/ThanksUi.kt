/*
 * Builds a static thank-you screen with a headline, a grey description, a flexible spacer and a
 * full-width hollow button. The vertical layout sits inside a NestedScrollView and then gets
 * wrapped for window insets. On a tall screen the spacer pushes the button to the bottom, and on a
 * short one the content scrolls instead. The screen holds no state; the only interaction is the
 * button, which hands control to ThanksHost.
 */
package ru.valnevio.volunteer.feature.application.report

import android.content.Context
import android.view.View

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.ui.HollowButtonUi
import ru.valnevio.volunteer.core.ui.wrapWithInsets

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.horizontalPadding
import splitties.views.textColor

class ThanksUi(override val ctx: Context, val host: ThanksHost) : Ui {

    override val root = ctx.verticalLayout {
        horizontalPadding = dip(24)

        val title = textView(theme = R.style.TextHeadline) {
            setText(R.string.thanks_title)
        }

        val description = textView(theme = R.style.TextBody) {
            setText(R.string.thanks_desc)
            textColor = color(R.color.grey8c)
        }

        // The click handler only forwards to host.onExit(), so any navigation away from this
        // screen belongs to the host.
        val exitButtonUi = HollowButtonUi(ctx, R.string.thanks_to_applications) {
            host.onExit()
        }

        add(title, lParams { topMargin = dip(72) })
        add(description, lParams(width = matchParent) { topMargin = dip(24) })
        // Weighted spacer that pushes the button to the bottom
        add(ctx.view(::View), lParams {
            gravity = -1
            weight = 1f
            topMargin = dip(24)
        })
        add(exitButtonUi.root, lParams(width = matchParent) {
            bottomMargin = dip(24)
        })
    }.let { content ->
        content.context.view(::NestedScrollView) {
            add(content, lParams(width = matchParent))
            // Stretching the child to the viewport height gives the weighted spacer room to grow;
            // without it the button would follow the description directly.
            isFillViewport = true
        }
    }.wrapWithInsets()
}
