/*
 * Room access to cached selectable values, keyed by type. replaceValuesOfType deletes and inserts
 * inside one transaction, so a failing insert rolls back the delete and keeps the old rows.
 */
package ru.valnevio.volunteer.feature.selection.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface SelectableValueDao {

    @Insert
    suspend fun insert(values: List<SelectableValueRow>)

    @Query("DELETE FROM selectablevaluerow WHERE (type = :type)")
    suspend fun clearValuesOfType(type: String)

    @Query("SELECT * FROM selectablevaluerow WHERE (type = :type)")
    suspend fun getOfType(type: String): List<SelectableValueRow>

    @Transaction
    suspend fun replaceValuesOfType(type: String, newValues: List<SelectableValueRow>) {
        clearValuesOfType(type)
        insert(newValues)
    }
}
