/*
 * Builds a static completion screen with a headline, a grey description, and two buttons that hand
 * control back to CompletedHost. The hollow button calls onNewApplication, and the continue-styled
 * button calls onExit. All content sits in a NestedScrollView wrapped for insets, and no state is
 * held or rendered after construction.
 */
package ru.valnevio.volunteer.feature.application.complete

import android.content.Context
import android.view.View

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.HollowButtonUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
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
import splitties.views.dsl.core.wrapContent
import splitties.views.horizontalPadding

class CompletedUi(
    override val ctx: Context,
    private val completedHost: CompletedHost
) : Ui {
    override val root: InsetsLayout

    init {
        val layout = verticalLayout {
            // The padding is set on the container, so every child, including both buttons, is
            // inset 24dp from the sides without per-child margins.
            horizontalPadding = dip(24)
            add(textView(theme = R.style.TextHeadline) {
                setText(R.string.completed_title)
            }, lParams(wrapContent, wrapContent) {
                topMargin = dip(72)
            })
            add(textView(theme = R.style.TextBody) {
                setText(R.string.completed_desc)
                setTextColor(context.color(R.color.grey8c))
            }, lParams(matchParent, wrapContent) {
                topMargin = dip(24)
            })
            // Weighted spacer pushing the buttons to the bottom
            add(ctx.view(::View), lParams(wrapContent, wrapContent) {
                weight = 1f
                topMargin = dip(24)
            })
            add(HollowButtonUi(ctx, R.string.completed_new_application) {
                completedHost.onNewApplication()
            }.root, lParams(matchParent, wrapContent) {
                bottomMargin = dip(12)
            })
            // The exit button reuses the continue-button style with its own label, and its click
            // listener is set on its root view.
            add(ContinueButtonUi(ctx, R.string.completed_exit).apply {
                root.setOnClickListener {
                    completedHost.onExit()
                }
            }.root, lParams(matchParent, wrapContent) {
                bottomMargin = dip(24)
            })
        }
        root = layout.view(::NestedScrollView) {
            add(layout, lParams(matchParent, wrapContent))
            // Filling the viewport makes the content at least screen-tall so the spacer can work,
            // while longer content still scrolls.
            isFillViewport = true
        }.wrapWithInsets()
    }
}
