package ru.valnevio.volunteer.feature.selection.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import splitties.dimensions.dip
import splitties.views.dsl.core.textView
import splitties.views.horizontalPadding
import splitties.views.verticalPadding

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.ui.addRipple
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi
import ru.valnevio.volunteer.feature.selection.SelectionListener
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

/**
 * One row of the selection list: the value's text, the whole row clickable.
 */
class SelectableItemUi(
    override val ctx: Context,
    private val selectionListener: SelectionListener
) : ItemUi<SelectableValue> {

    override val root: TextView = textView(theme = R.style.TextRegular) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        horizontalPadding = dip(24)
        verticalPadding = dip(12)
        isClickable = true
        isFocusable = true
        addRipple()
    }

    override fun bind(item: SelectableValue) {
        root.text = item.value
        // Replaced on every bind, so a recycled row reports the item it shows now.
        root.setOnClickListener { selectionListener.onItemSelected(item) }
    }
}
