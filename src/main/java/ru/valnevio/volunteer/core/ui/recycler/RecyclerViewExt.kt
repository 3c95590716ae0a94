package ru.valnevio.volunteer.core.ui.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows items in the list's adapter, which must be a ListAdapter (as `adapter(..)` makes).
 */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.submitList(items: List<T>) {
    (adapter as ListAdapter<T, *>).submitList(items)
}

/**
 * Leaves spacing px between horizontally neighbouring items.
 */
fun RecyclerView.setHorSpacing(spacing: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
        }
    })
}
