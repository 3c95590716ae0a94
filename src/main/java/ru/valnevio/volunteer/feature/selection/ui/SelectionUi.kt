/*
 * Shows a vertical, scrollable list of SelectableValue rows. Each row is drawn by a
 * SelectableItemUi that reports to the shared SelectionListener. Callers push new data through
 * renderItems, which hands the list to the RecyclerView's adapter.
 */
package ru.valnevio.volunteer.feature.selection.ui

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import splitties.views.dsl.core.Ui
import splitties.views.dsl.recyclerview.recyclerView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.feature.selection.SelectionListener
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

class SelectionUi(
    override val ctx: Context,
    private val selectionListener: SelectionListener
) : Ui {
    override val root: RecyclerView = recyclerView(R.id.recycler_view) {
        layoutManager = LinearLayoutManager(ctx)
        // The adapter has one delegate, and it accepts only SelectableValue items.
        adapter = adapter<SelectableValue> {
            delegates += object : AdapterDelegate<Any> {
                override fun isForItem(item: Any) = item is SelectableValue

                override fun onCreateViewHolder(parent: ViewGroup)
                : RecyclerView.ViewHolder {
                    // Every row gets a new SelectableItemUi wired to the same selectionListener,
                    // so clicks from any row reach one listener.
                    return UiViewHolder(
                        SelectableItemUi(parent.context, selectionListener)
                    )
                }

                // Both casts depend on isForItem having sent only SelectableValue items to this
                // delegate.
                override fun onBindViewHolder(
                    item: Any,
                    holder: RecyclerView.ViewHolder
                ) {
                    (holder as UiViewHolder<SelectableValue>).ui.bind(item as SelectableValue)
                }
            }
        }

        // 8dp top and bottom padding
        val verticalPadding = (8 * context.resources.displayMetrics.density).toInt()
        // Keeps the existing horizontal padding. At density 2.0 the vertical padding works out to
        // 16px top and bottom.
        setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
        // Turning off clipping lets rows scroll through the padded edges instead of being cut off
        // there.
        clipToPadding = false
    }

    fun renderItems(items: List<SelectableValue>) {
        root.submitList(items)
    }
}
