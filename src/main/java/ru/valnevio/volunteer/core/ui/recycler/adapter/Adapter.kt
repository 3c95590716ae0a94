/*
 * A RecyclerView ListAdapter that renders each item through the first AdapterDelegate accepting
 * it, together with a builder for Ui code and a default diff by equality. Delegates are added in
 * the init block, and their order sets both priority and view type.
 */
package ru.valnevio.volunteer.core.ui.recycler.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import splitties.views.dsl.core.Ui

/**
 * Each item is shown by the first of delegates that accepts it; its index is the view type.
 */
class DelegatesAdapter<T : Any>(diff: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, RecyclerView.ViewHolder>(diff) {

    /**
     * Fill this list before the first submitList, because view types are indices into it.
     */
    val delegates = mutableListOf<AdapterDelegate<T>>()

    /**
     * An item that no delegate accepts gets -1 here.
     */
    override fun getItemViewType(position: Int): Int =
        delegates.indexOfFirst { it.isForItem(getItem(position)) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent)

    /**
     * The holder's view type finds the same delegate that created it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates[holder.itemViewType].onBindViewHolder(getItem(position), holder)
}

fun <T : Any> Ui.adapter(
    diff: DiffUtil.ItemCallback<T> = EqualsDiff(),
    init: DelegatesAdapter<T>.() -> Unit
): DelegatesAdapter<T> = DelegatesAdapter(diff).apply(init)

/**
 * Equality serves as both identity and content, so a changed item is removed and reinserted rather
 * than updated in place.
 */
private class EqualsDiff<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
