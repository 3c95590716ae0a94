/*
 * Builds the screen for choosing volunteers from a list and forwards the user's taps to the store
 * as messages, while render() redraws the list and button from store state. The layout is a
 * toolbar above a NestedScrollView whose vertical content holds a headline, a RecyclerView of
 * CheckVolunteerItem rows, a weighted spacer and a continue button. Taps on a row send SwitchCheck
 * with an id, and taps on the button send ContinueClicked. The view only reflects state: it keeps
 * no selection of its own and waits for the next render() call to show any change.
 */
package ru.valnevio.volunteer.feature.application.complete

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder

import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView

class CheckVolunteersUi(
    override val ctx: Context,
    private val upButtonHandler: UpButtonHandler,
    private val msgConsumer: MsgConsumer<CheckVolunteersStore.Msg>
) : Ui {
    override val root: InsetsLayout
    private val recyclerView: RecyclerView
    private val contentLayout: NestedScrollView
    private val buttonUi: ContinueButtonUi

    init {
        recyclerView = ctx.recyclerView {
            layoutManager = LinearLayoutManager(ctx)
            // A single delegate serves every row; it claims only CheckVolunteerItem values, so the
            // casts in onBindViewHolder rely on isForItem having matched.
            adapter = adapter(CheckVolunteerItem.Diff()) {
                delegates.add(object : AdapterDelegate<Any?> {
                    override fun isForItem(item: Any?) = item is CheckVolunteerItem

                    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                        return UiViewHolder(CheckVolunteerItemUi(ctx) {
                            // The lambda's argument supplies the id, so the store, not the view,
                            // decides whether that id becomes checked or unchecked.
                            msgConsumer.send(CheckVolunteersStore.Msg.SwitchCheck(it.id))
                        })
                    }

                    override fun onBindViewHolder(item: Any?, viewHolder: RecyclerView.ViewHolder) {
                        (viewHolder as UiViewHolder<CheckVolunteerItem>).ui.bind(item as CheckVolunteerItem)
                    }
                })
            }
            // Without an item animator, a row rebound after a check toggle is redrawn in place
            // without the default change animation.
            itemAnimator = null
            // The list is wrap-content inside a NestedScrollView, so it lays out all rows and the
            // outer scroll view does the scrolling.
            isNestedScrollingEnabled = false
        }
        buttonUi = ContinueButtonUi(ctx).apply {
            root.setOnClickListener {
                msgConsumer.send(CheckVolunteersStore.Msg.ContinueClicked)
            }
        }
        val layout = verticalLayout {
            add(textView(theme = R.style.TextHeadline) {
                setText(R.string.check_volunteers_title)
            }, lParams(wrapContent, wrapContent) {
                topMargin = dip(16)
                horizontalMargin = dip(24)
            })
            add(recyclerView, lParams(matchParent, wrapContent) {
                topMargin = dip(18)
            })
            // Weighted spacer pushing the button to the bottom
            add(ctx.view(::View), lParams(wrapContent, wrapContent) {
                weight = 1f
                topMargin = dip(30)
            })
            add(buttonUi.root, lParams(matchParent, wrapContent) {
                horizontalMargin = dip(24)
                bottomMargin = dip(24)
            })
        }
        // The scroll view wraps the whole content so the headline, list and button scroll together
        // when the list is taller than the screen.
        contentLayout = layout.view(::NestedScrollView) {
            add(layout, lParams(matchParent, wrapContent))
            // Filling the viewport stretches the content to at least screen height, which gives
            // the weighted spacer room to push the button to the bottom on short lists.
            isFillViewport = true
        }
        root = verticalLayout {
            // The toolbar sits outside the scroll view, so it stays fixed while the content
            // scrolls.
            add(RegularToolbarUi(ctx, "", upButtonHandler::onUpClicked).root, lParams(matchParent, wrapContent))
            add(contentLayout, lParams(matchParent, matchParent))
        }.wrapWithInsets()
    }

    fun render(state: CheckVolunteersStore.State) {
        // Each volunteer is paired with a flag saying whether its id is in state.checked; for
        // example, ids 1 and 3 with checked = {3} give rows (false, 1) and (true, 3).
        val items = state.volunteers?.map {
            CheckVolunteerItem(state.checked.contains(it.id), it)
        }
        // The button is enabled only while at least one id is checked, and this runs even when
        // volunteers is null.
        buttonUi.setActive(state.checked.isNotEmpty())
        // A null volunteer list leaves the currently shown rows unchanged instead of clearing
        // them.
        items?.let { recyclerView.submitList(it) }
    }
}
