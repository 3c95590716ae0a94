/*
 * Room access to one application's response rows: read them, insert them with replace on conflict,
 * delete them, or swap the whole set in one transaction.
 */
package ru.valnevio.volunteer.core.data.storage.response

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ApplicationResponseDao {
    @Query("SELECT * FROM application_responses WHERE applicationId = :applicationId")
    suspend fun getResponses(applicationId: String): List<ApplicationResponseRow>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertResponses(responses: List<ApplicationResponseRow>)

    @Query("DELETE FROM application_responses WHERE applicationId = :applicationId")
    suspend fun deleteResponses(applicationId: String)

    @Transaction
    suspend fun replaceResponses(applicationId: String, responses: List<ApplicationResponseRow>) {
        // Deleting first drops rows that are missing from the new list, which REPLACE alone would
        // keep. An empty list leaves no rows.
        deleteResponses(applicationId)
        insertResponses(responses)
    }
}
