package ru.valnevio.volunteer.feature.selection

import ru.valnevio.volunteer.feature.selection.data.SelectableValue

/**
 * A screen that opens the selection dialog of a type and takes back the value picked in it.
 */
interface SelectionHost {
    fun onRequestSelectionDialog(type: String)
    fun onItemSelected(type: String, item: SelectableValue)
}
