package ru.valnevio.volunteer.core.ui.recycler.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the rows of the items it accepts.
 */
interface AdapterDelegate<in T> {
    fun isForItem(item: T): Boolean
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun onBindViewHolder(item: T, viewHolder: RecyclerView.ViewHolder)
}
