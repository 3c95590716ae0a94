/*
 * Room access for dweller applications, kept in two tables. dweller_application holds each
 * application's columns, and dweller_application_list records which ids belong to a list of a
 * given type and at what position. replaceList fills both tables for one type, and
 * getAllApplications joins them back in that order. The other methods read, delete or change
 * single rows by id.
 */
package ru.valnevio.volunteer.core.data.storage.application

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ru.valnevio.volunteer.core.entity.DApplication

@Dao
interface DwellerApplicationDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insert(row: DApplicationRow)

    @Update(onConflict = OnConflictStrategy.ABORT) suspend fun update(row: DApplicationRow)

    // Insert is ignored when the row exists, so the following update applies the new values
    @Transaction
    suspend fun upsert(row: DApplicationRow) {
        insert(row)
        update(row)
    }

    @Query(
        """
        DELETE FROM dweller_application_list 
        WHERE type = :type
    """
    )
    suspend fun clearList(type: DApplication.Type)

    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insertListItems(rows: List<DApplicationListRow>)

    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insertItems(rows: List<DApplicationRow>)

    @Transaction
    suspend fun replaceList(type: DApplication.Type, list: List<DApplicationRow>) {
        // Only the membership rows of this type are deleted, and the application rows remain. For
        // the list [a, b, c], the new membership rows are (a, type, 0), (b, type, 1) and (c, type,
        // 2).
        clearList(type)
        insertItems(list)
        insertListItems(list.mapIndexed { idx, row -> DApplicationListRow(row.id, type, idx) })
    }

    @Query(
        """
        SELECT * FROM dweller_application
        WHERE id = :id
    """
    )
    suspend fun getApplication(id: String): DApplicationRow?

    @Query(
        """
        SELECT * FROM dweller_application
        JOIN dweller_application_list ON dweller_application.id = dweller_application_list.application_id
        WHERE type = :type
        ORDER BY `index`
    """
    )
    /**
     * index is quoted because it is an SQL keyword. Ordering by it returns the rows in the order
     * they were passed to replaceList.
     */
    suspend fun getAllApplications(type: DApplication.Type): List<DApplicationRow>

    @Query(
        """
        DELETE FROM dweller_application
        WHERE id = :id
    """
    )
    suspend fun deleteApplication(id: String)

    @Query(
        """
        UPDATE dweller_application
        SET status = :status
        WHERE id = :id
    """
    )
    suspend fun updateApplicationStatus(id: String, status: DApplication.Status)
}
