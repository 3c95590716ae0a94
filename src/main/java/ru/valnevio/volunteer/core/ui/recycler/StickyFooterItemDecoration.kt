package ru.valnevio.volunteer.core.ui.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pushes the last item down to the bottom of the list when the items do not fill its height.
 */
class StickyFooterItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position != state.itemCount - 1) return

        val layoutManager = parent.layoutManager ?: return
        var othersHeight = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child != view) othersHeight += layoutManager.getDecoratedMeasuredHeight(child)
        }
        // The footer is measured after its offsets are asked for, so it is measured here.
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val free = parent.height - parent.paddingTop - parent.paddingBottom - othersHeight - view.measuredHeight
        outRect.top = maxOf(0, free)
    }
}
