/*
 * Renders a VApplicationStore State for one application as a toolbar above a RecyclerView. Each
 * render builds a flat list and submits it to an adapter with three delegates, each claiming one
 * item type. The list holds the DApplication.WithResponses header, its VolunteerPreview responses,
 * then a VApplicationButtonState footer. The toolbar's progress view and action button follow the
 * progress flags and the application status. Toolbar clicks go to the host, while refresh retries
 * and footer actions are sent as store messages through msgConsumer.
 */
package ru.valnevio.volunteer.feature.application.volunteer

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.DApplication.Status
import ru.valnevio.volunteer.core.entity.VolunteerPreview
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.SnackManager
import ru.valnevio.volunteer.core.ui.addHideTitleOnScroll
import ru.valnevio.volunteer.core.ui.recycler.StickyFooterItemDecoration
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.feature.application.items.ApplicationHeaderUi
import ru.valnevio.volunteer.feature.application.items.ApplicationItemsDiff
import ru.valnevio.volunteer.feature.application.items.ResponseUi
import ru.valnevio.volunteer.feature.application.items.VApplicationButtonState
import ru.valnevio.volunteer.feature.application.items.VApplicationButtonState.AvailableAction
import ru.valnevio.volunteer.feature.application.items.VApplicationButtonUi
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationUiHelperKt.applyApplicationStyle
import ru.valnevio.volunteer.feature.application.volunteer.VApplicationStore.Msg
import ru.valnevio.volunteer.feature.application.volunteer.VApplicationStore.State

import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.recyclerview.recyclerView

class VApplicationUi(
        override val ctx: Context,
        val msgConsumer: MsgConsumer<Msg>,
        val host: VApplicationHost
): StoreUi<State> {

    /**
     * The up arrow only notifies the host.
     */
    private val toolbarUi = RegularToolbarUi(ctx, ctx.getString(R.string.application_title)) {
        host.onUpClicked()
    }

    private val recyclerView = ctx.recyclerView(R.id.recycler_view) {
        layoutManager = LinearLayoutManager(ctx)
        // ApplicationItemsDiff compares successive lists. The delegates below differ only in item
        // type, and each relies on its onCreateViewHolder building the matching Ui for the
        // unchecked casts in its onBindViewHolder.
        adapter = this@VApplicationUi.adapter(ApplicationItemsDiff()) {
            delegates.add(object : AdapterDelegate<Any> {
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    @Suppress("UNCHECKED_CAST")
                    (viewHolder as UiViewHolder<DApplication.WithResponses>).ui
                            .bind(item as DApplication.WithResponses)
                }

                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                        UiViewHolder(ApplicationHeaderUi(ctx))

                override fun isForItem(item: Any): Boolean = item is DApplication.WithResponses
            })
            delegates.add(object : AdapterDelegate<Any> {
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    @Suppress("UNCHECKED_CAST")
                    (viewHolder as UiViewHolder<VolunteerPreview>).ui
                            .bind(item as VolunteerPreview)
                }

                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                        UiViewHolder(ResponseUi(ctx))

                override fun isForItem(item: Any): Boolean = item is VolunteerPreview
            })
            delegates.add(object : AdapterDelegate<Any> {
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    @Suppress("UNCHECKED_CAST")
                    (viewHolder as UiViewHolder<VApplicationButtonState>).ui
                            .bind(item as VApplicationButtonState)
                }

                // The footer Ui receives msgConsumer, so its Participate or MakeReport buttons
                // talk to the store directly rather than through the host.
                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                        UiViewHolder(VApplicationButtonUi(ctx, msgConsumer))

                override fun isForItem(item: Any): Boolean = item is VApplicationButtonState
            })
            addItemDecoration(StickyFooterItemDecoration())
        }
        applyApplicationStyle(this)
        // Links the toolbar to scrolling, so the toolbar title reacts as the list moves.
        addHideTitleOnScroll(toolbarUi)
    }

    override val root = ctx.verticalLayout {
        add(toolbarUi.root, lParams(width = matchParent))
        add(recyclerView, lParams(matchParent, matchParent))
    }.wrapWithInsets().apply {
        // Insets change the padding after layout, so item decorations are recomputed against the
        // new bounds.
        afterApplyInsetsAction = { recyclerView.invalidateItemDecorations() }
    }

    private val snackManager = SnackManager()

    override fun render(state: State) {
        // A refresh error is shown as a snackbar whose action sends Msg.Refresh back to the store.
        snackManager.showError(root, state.refreshError) {
            msgConsumer.send(Msg.Refresh)
        }

        // Either kind of progress, a full operation or a refresh, shows the toolbar spinner.
        toolbarUi.progressView.isVisible = state.isInProgress || state.isInRefresh

        // While an operation runs, the button is disabled with a wait label. The status text and
        // listener come back only on the next render without progress. For example, an Active
        // application shows button_wait and then application_hide.
        if (state.isInProgress) {
            toolbarUi.actionButton.isEnabled = false
            toolbarUi.actionButton.setText(R.string.button_wait)
        } else {
            toolbarUi.actionButton.isEnabled = true
            // If the application or its status is null, the button is re-enabled but keeps
            // whatever text and listener an earlier render left on it.
            state.application?.application?.status?.let { toolbarStatus ->
                renderToolbarStatus(toolbarStatus)
            }
        }

        // With no application loaded, nothing is submitted and the previous list stays on screen.
        state.application?.let { application ->
            val list = mutableListOf<Any>()
            list.add(application)
            list.addAll(application.responses)
            // The footer is always the last item, so an application with two responses gives four
            // rows: header, two previews, footer.
            list.add(getButtonState(application.application.status, state.isInProgress))
            recyclerView.submitList(list)
            recyclerView.invalidateItemDecorations()
        }
    }

    /**
     * Only Active and NeedReport offer an action. Every other status gets None, with progress
     * forced to false, so the footer shows no spinner for a status it cannot act on.
     */
    private fun getButtonState(status: DApplication.Status, inProgress: Boolean) = when (status) {
        Status.Active -> VApplicationButtonState(AvailableAction.Participate, isInProgress = inProgress)
        Status.NeedReport -> VApplicationButtonState(AvailableAction.MakeReport, isInProgress = inProgress)
        else -> VApplicationButtonState(AvailableAction.None, isInProgress = false)
    }

    /**
     * Maps the status to the toolbar action: Active offers hiding the application, and
     * Participation or NeedReport offer rejecting the response.
     */
    private fun renderToolbarStatus(status: DApplication.Status) {
        with(toolbarUi.actionButton) {
            when (status) {
                Status.Active -> {
                    visibility = View.VISIBLE
                    setText(R.string.application_hide)
                    setOnClickListener { host.hideApplicationClicked() }
                }
                Status.Participation, Status.NeedReport -> {
                    visibility = View.VISIBLE
                    setText(R.string.application_reject)
                    setOnClickListener { host.rejectResponseClicked() }
                }
                else -> {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
            }
        }
    }

}
