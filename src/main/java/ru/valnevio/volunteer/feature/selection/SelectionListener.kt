package ru.valnevio.volunteer.feature.selection

import ru.valnevio.volunteer.feature.selection.data.SelectableValue

/**
 * Gets the value of the row clicked in the selection list.
 */
interface SelectionListener {
    fun onItemSelected(item: SelectableValue)
}
