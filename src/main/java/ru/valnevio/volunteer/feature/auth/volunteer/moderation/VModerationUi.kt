/*
 * Shows a toolbar with an exit action and one status text under it, driven by
 * VModerationStore.State. state.status is either null or a Try of the volunteer's status: null
 * shows the toolbar's progress view, the status is handed to SnackManager along with a Retry
 * callback, and a success picks the status text. Exit and Retry are the only messages this view
 * sends.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.moderation

import android.content.Context

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.SnackManager
import ru.valnevio.volunteer.core.ui.setShown
import ru.valnevio.volunteer.core.ui.wrapWithInsets

import splitties.dimensions.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent

/**
 * The volunteer's moderation status, with exit in the toolbar; a failed check shows a snackbar
 * that retries.
 */
class VModerationUi(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<VModerationStore.Msg>
) : StoreUi<VModerationStore.State> {

    private val toolbarUi = RegularToolbarUi(ctx, ctx.getString(R.string.moderation_title), null).apply {
        actionButton.setText(R.string.action_exit)
        // Exit is only sent to the consumer; leaving the screen is up to the store.
        actionButton.setOnClickListener { msgConsumer.send(VModerationStore.Msg.Exit) }
    }

    private val statusTextView = textView(theme = R.style.TextBody)

    override val root: InsetsLayout = verticalLayout {
        add(toolbarUi.root, lParams(matchParent, wrapContent))
        add(statusTextView, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
            horizontalMargin = dip(24)
        })
    }.wrapWithInsets()

    private val snackManager = SnackManager()

    override fun render(state: VModerationStore.State) {
        // No status yet means the check is running.
        toolbarUi.progressView.setShown(state.status == null)
        // Called on every render with the status as it is, null and success included, so it is up
        // to SnackManager what each of them shows.
        snackManager.showError(root, state.status) { msgConsumer.send(VModerationStore.Msg.Retry) }
        // Only Moderation and Rejected have texts; any other status, a failure or a null status
        // leaves the text empty. Example: Try.Success(Rejected) shows moderation_status_rejected.
        statusTextView.text = when ((state.status as? Try.Success)?.value) {
            Volunteer.Status.Moderation -> ctx.getString(R.string.moderation_status_moderation)
            Volunteer.Status.Rejected -> ctx.getString(R.string.moderation_status_rejected)
            else -> ""
        }
    }
}
