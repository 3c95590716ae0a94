/*
 * Builds the screen shown once an application has been created: a headline, grey body text and a
 * continue button whose click hands control to host.goToApplication(). The views are stacked in a
 * vertical LinearLayout where a weighted empty View between the text and the button takes up
 * leftover height. That layout is placed in a fill-viewport ScrollView, and the result of
 * wrapWithInsets becomes root.
 */
package ru.valnevio.volunteer.feature.auth.dweller.completed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.wrapWithInsets

class ApplicationCreatedUi(
    override val ctx: Context,
    val host: ApplicationCreatedHost
) : Ui {
    override val root: InsetsLayout = verticalLayout {

        val title = textView(theme = R.style.TextHeadline) {
            setText(R.string.application_created_title)
        }

        val body = textView(theme = R.style.TextBody) {
            setTextColor(color(R.color.grey8c))
            setText(R.string.application_created_text)
        }

        // The listener goes on button.root because that is the view added to the layout below, so
        // a tap anywhere on it reaches the host.
        val button = ContinueButtonUi(ctx, R.string.application_created_continue)
        button.root.setOnClickListener { host.goToApplication() }

        add(title, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            val normal = dip(24)
            topMargin = dip(72)
            leftMargin = normal
            rightMargin = normal
        })

        add(body, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            val normal = dip(24)
            topMargin = normal
            leftMargin = normal
            rightMargin = normal
        })

        // Weighted spacer that pushes the button to the bottom
        add(View(ctx), LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            // The spacer is the only weighted child, so it gets all spare height on tall screens
            // and none on short ones.
            gravity = -1
            weight = 1f
            // This margin keeps at least 24dp between the body text and the button even when the
            // spacer has no spare height and the page scrolls.
            topMargin = dip(24)
        })

        add(button.root, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            val normal = dip(24)
            bottomMargin = normal
            topMargin = dip(12)
            leftMargin = normal
            rightMargin = normal
        })

    }.let { content ->
        ScrollView(content.context).apply {
            // Content height is wrapContent so it can grow past the viewport and scroll.
            add(content, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = -1
            })
            // Without fill-viewport the content would be only as tall as its children, the spacer
            // would get no height and the button would sit right under the text.
            isFillViewport = true
        }
    }.wrapWithInsets()
}
