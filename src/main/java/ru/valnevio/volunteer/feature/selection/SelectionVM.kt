/*
 * Loads the selectable values of one type once, on creation, on a background thread, and publishes
 * the list to observers through a read-only LiveData.
 */
package ru.valnevio.volunteer.feature.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.valnevio.volunteer.feature.selection.data.SVRepository
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

class SelectionVM(
    svRepository: SVRepository,
    selectionType: String,
) : ViewModel() {
    private val _items = MutableLiveData<List<SelectableValue>>()
    val items: LiveData<List<SelectableValue>> = _items

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses postValue because this coroutine runs on the IO dispatcher, not the main
            // thread.
            _items.postValue(svRepository.getValuesOfType(selectionType))
        }
    }
}
