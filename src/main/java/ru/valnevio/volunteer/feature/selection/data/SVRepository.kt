/*
 * Supplies selectable values by type. Marks and education levels are built from string resources,
 * and every other type is read from the local database. refreshValuesOfType fills that database
 * from the network API, replacing the rows the type had.
 */
package ru.valnevio.volunteer.feature.selection.data

import android.content.Context
import ru.valnevio.volunteer.R

class SVRepository(
    private val appContext: Context,
    private val selectableValueDao: SelectableValueDao,
    private val selectionApi: SelectionApi
) {
    /**
     * Mark ids are the digits 5 down to 2, with labels from resources. Education entries use the
     * same localized string as id and label, so their ids follow the current locale.
     */
    suspend fun getValuesOfType(type: String): List<SelectableValue> = when (type) {
        SelectableValue.TYPE_MARK -> {
            listOf(
                SelectableValue("5", appContext.getString(R.string.feedback_mark_5)),
                SelectableValue("4", appContext.getString(R.string.feedback_mark_4)),
                SelectableValue("3", appContext.getString(R.string.feedback_mark_3)),
                SelectableValue("2", appContext.getString(R.string.feedback_mark_2)),
            )
        }
        SelectableValue.TYPE_EDUCATION -> listOf(
            SelectableValue(
                appContext.getString(R.string.education_medium),
                appContext.getString(R.string.education_medium)
            ),
            SelectableValue(
                appContext.getString(R.string.education_special),
                appContext.getString(R.string.education_special)
            ),
            SelectableValue(
                appContext.getString(R.string.education_highest),
                appContext.getString(R.string.education_highest)
            )
        )
        else -> selectableValueDao.getOfType(type)
            .map { it.toDomain() }
    }

    /**
     * If the API call throws, the replace never runs and the cached rows for this type stay as
     * they were.
     */
    suspend fun refreshValuesOfType(type: String) {
        val selectionValues = selectionApi.getSelectableValues(type)
        val dbValues = selectionValues.map { it.toDbRow(type) }
        selectableValueDao.replaceValuesOfType(type, dbValues)
    }
}
