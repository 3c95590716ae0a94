/*
 * Builds the feedback form: a headline, a mark selector, a details field and a send button in a
 * scrollable column under a toolbar. Input flows outward: the selector asks feedbackHost to open a
 * dialog, and the field and button send DetailsInput and SendFeedback messages through
 * msgConsumer. The owner feeds each new FeedbackStore.State back in through render.
 */
package ru.valnevio.volunteer.feature.application.complete

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.input.SelectionInputUi
import ru.valnevio.volunteer.core.ui.input.TextInputUi
import ru.valnevio.volunteer.core.ui.wrapWithInsets

import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.horizontalPadding

class FeedbackUi(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<FeedbackStore.Msg>,
    private val feedbackHost: FeedbackHost,
) : Ui {

    /**
     * Tapping the selector changes no state here; it only asks the host to open the "Mark" dialog,
     * and the chosen mark comes back through state.mark in render.
     */
    private val markSelectionUi = SelectionInputUi(ctx, R.string.feedback_mark_hint) { feedbackHost.onRequestSelectionDialog("Mark") }
    /**
     * The store, not this view, holds the details text; each edit is sent to it as a message.
     */
    private val detailsInputUi = TextInputUi(ctx, R.string.feedback_details_hint, { msgConsumer.send(FeedbackStore.Msg.DetailsInput(it)) }, false)
    private val sendButtonUi = ContinueButtonUi(ctx, R.string.feedback_send).apply { root.setOnClickListener { msgConsumer.send(FeedbackStore.Msg.SendFeedback) } }

    private val contentLayout: NestedScrollView = verticalLayout {
        horizontalPadding = dip(24)

        add(textView(theme = R.style.TextHeadline) {
            setText(R.string.feedback_title)
        }, lParams(wrapContent, wrapContent) {
            topMargin = dip(16)
        })

        add(markSelectionUi.root, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
        })

        add(detailsInputUi.root, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })

        // Flexible spacer pushing the send button to the bottom
        add(this@FeedbackUi.view(::View), lParams(wrapContent, wrapContent) {
            gravity = -1
            // Weight 1 lets this empty view take all the leftover height in the column, which
            // keeps the send button at the bottom when the content is short.
            weight = 1f
            topMargin = dip(24)
        })

        add(sendButtonUi.root, lParams(matchParent, wrapContent) {
            bottomMargin = dip(24)
        })
    }.let { layout ->
        layout.view(::NestedScrollView) {
            add(layout, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = -1
            })
            // Stretches the column to the viewport height so the weighted spacer has room to fill;
            // without it the column would wrap its content and the button would sit right under
            // the details field.
            isFillViewport = true
        }
    }

    override val root: InsetsLayout = verticalLayout {
        add(RegularToolbarUi(ctx, "", feedbackHost::onUpClicked).root, lParams(matchParent, wrapContent))
        add(contentLayout, lParams(matchParent, matchParent))
    }.wrapWithInsets()

    fun render(state: FeedbackStore.State) {
        markSelectionUi.setSelectionValue(state.mark?.value)
        detailsInputUi.render(state.details)
        // The button is active only when no send is in progress and the input is valid; for
        // example, a valid form with isInProgress true stays inactive.
        sendButtonUi.setActive(!state.isInProgress && state.isInputValid)
    }
}
