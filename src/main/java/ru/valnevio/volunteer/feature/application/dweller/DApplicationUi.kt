/*
 * Shows one application with its responses in a list under a toolbar and keeps both in step with
 * DApplicationStore.State. The recycler's adapter holds four delegates, each claiming one item
 * type through isForItem. Because of this, render only has to assemble a mixed list: the
 * application header, the volunteer responses, and a trailing status or button item. render also
 * drives the toolbar progress view, the toolbar action button and snackbars for cancellation and
 * refresh errors. Messages go back to the store through msgConsumer, while cancelling is handed to
 * host.
 */
package ru.valnevio.volunteer.feature.application.dweller

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.VolunteerPreview
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.SnackManager
import ru.valnevio.volunteer.core.ui.addHideTitleOnScroll
import ru.valnevio.volunteer.core.ui.setShown
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.core.ui.recycler.StickyFooterItemDecoration
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder
import ru.valnevio.volunteer.feature.application.items.ApplicationHeaderUi
import ru.valnevio.volunteer.feature.application.items.DApplicationButtonState
import ru.valnevio.volunteer.feature.application.items.DApplicationButtonUi
import ru.valnevio.volunteer.feature.application.items.ModerationStatusUi
import ru.valnevio.volunteer.feature.application.items.ResponseUi
import ru.valnevio.volunteer.feature.application.items.ApplicationItemsDiff
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationUiHelperKt.applyApplicationStyle

import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView

class DApplicationUi(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<DApplicationStore.Msg>,
    private val host: DApplicationHost,
) : StoreUi<DApplicationStore.State> {

    /**
     * Shared by the recycler setup, which hides its title on scroll, and by render, which drives
     * its progress view and action button.
     */
    private val toolbarUi = RegularToolbarUi(ctx, ctx.getString(R.string.application_title))
    private val recyclerView: RecyclerView = recyclerView(R.id.recycler_view) {
        layoutManager = LinearLayoutManager(ctx)

        adapter = adapter(ApplicationItemsDiff()) {
            // The adapter's items are typed Any, so each delegate checks the concrete type in
            // isForItem and casts in onBindViewHolder. A list item that none of the four delegates
            // claims has no row type here.
            delegates.add(object : AdapterDelegate<Any> {
                override fun isForItem(item: Any): Boolean = item is DApplication.WithResponses

                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    UiViewHolder(ApplicationHeaderUi(ctx))

                @Suppress("UNCHECKED_CAST")
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    (viewHolder as UiViewHolder<DApplication.WithResponses>).ui.bind(item as DApplication.WithResponses)
                }
            })
            delegates.add(object : AdapterDelegate<Any> {
                override fun isForItem(item: Any): Boolean = item is VolunteerPreview

                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    UiViewHolder(ResponseUi(ctx))

                @Suppress("UNCHECKED_CAST")
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    (viewHolder as UiViewHolder<VolunteerPreview>).ui.bind(item as VolunteerPreview)
                }
            })
            delegates.add(object : AdapterDelegate<Any> {
                override fun isForItem(item: Any): Boolean = item is DApplicationButtonState

                // Only this row receives msgConsumer, so the button row can send store messages
                // itself.
                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    UiViewHolder(DApplicationButtonUi(ctx, msgConsumer))

                @Suppress("UNCHECKED_CAST")
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    (viewHolder as UiViewHolder<DApplicationButtonState>).ui.bind(item as DApplicationButtonState)
                }
            })
            delegates.add(object : AdapterDelegate<Any> {
                override fun isForItem(item: Any): Boolean = item is DApplication.Status

                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    UiViewHolder(ModerationStatusUi(ctx))

                @Suppress("UNCHECKED_CAST")
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    (viewHolder as UiViewHolder<DApplication.Status>).ui.bind(item as DApplication.Status)
                }
            })
            addItemDecoration(StickyFooterItemDecoration())
        }

        applyApplicationStyle(this)
        addHideTitleOnScroll(toolbarUi)
    }

    override val root: InsetsLayout = verticalLayout {
        add(toolbarUi.root, lParams(matchParent, wrapContent))
        add(recyclerView, lParams(matchParent, matchParent))
    }.wrapWithInsets()

    /**
     * Held in a field so that every render call shows and dismisses snacks through the same
     * manager.
     */
    private val snackManager = SnackManager()

    @SuppressLint("SetTextI18n")
    override fun render(state: DApplicationStore.State) {
        // The cancellation message is shown while isInCancellation is true and dismissed on the
        // first render where it is false. This step runs before showError, so the error call is
        // the last snack call of each render.
        if (state.isInCancellation) {
            snackManager.showMessage(root, ctx.getString(R.string.application_in_cancellation))
        } else {
            snackManager.dismiss()
        }

        snackManager.showError(root, state.refreshError) { msgConsumer.send(DApplicationStore.Msg.Refresh) }

        toolbarUi.progressView.setShown(state.isInRefresh)

        // With no application loaded, the list and the toolbar action keep whatever the previous
        // render gave them.
        state.application?.let { application ->
            val items = mutableListOf<Any>().apply {
                add(application)
                addAll(application.responses)

                val status = application.application.status
                // Completion is only offered for an active application that already has responses
                val applicationButtonState = if (status == DApplication.Status.Active && application.responses.isNotEmpty()) {
                    DApplicationButtonState.AvailableAction.Complete
                } else {
                    DApplicationButtonState.AvailableAction.None
                }
                // This item is always added last, so the list ends with either the raw status,
                // drawn by ModerationStatusUi, or a button state, drawn by DApplicationButtonUi.
                add(
                    if (status == DApplication.Status.Moderation || status == DApplication.Status.Rejected) {
                        status
                    } else {
                        // This screen always builds the button state with isInProgress false.
                        DApplicationButtonState(applicationButtonState, isInProgress = false)
                    }
                )
            }

            // Rejected applications offer exit instead of cancel. The click listener is replaced
            // on every render, so it always matches the latest status.
            when (application.application.status) {
                DApplication.Status.Rejected -> {
                    toolbarUi.actionButton.apply {
                        setText(R.string.action_exit)
                        setOnClickListener { msgConsumer.send(DApplicationStore.Msg.Exit) }
                    }
                }
                else -> {
                    toolbarUi.actionButton.apply {
                        setText(R.string.action_cancel)
                        // Cancelling goes to the host rather than straight to the store.
                        setOnClickListener { host.cancelApplicationClicked() }
                    }
                }
            }

            recyclerView.submitList(items)
            // Asks the decorations to recompute after the new list is submitted, since item
            // positions, including that of the last row, can change between renders.
            recyclerView.invalidateItemDecorations()
        }
    }
}
