/*
 * Wraps an ItemUi's root view so that delegates can later call its bind.
 */
package ru.valnevio.volunteer.core.ui.recycler.item

import androidx.recyclerview.widget.RecyclerView

class UiViewHolder<T>(val ui: ItemUi<T>) : RecyclerView.ViewHolder(ui.root)
