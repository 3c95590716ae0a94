/*
 * Holds the signed-in session in shared preferences: the role, the token, and either the dweller's
 * application id or the volunteer's id and activation flag. Each save method also tags the
 * OneSignal push subscription with its id. clearSession deletes both tags, empties the local Room
 * database and wipes all preferences. Getters return null for keys that were never written.
 */
package ru.valnevio.volunteer.core.data.storage

import android.content.SharedPreferences
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.valnevio.volunteer.core.entity.Role

class SessionStorage(
    private val appDatabase: AppDatabase,
    private val sharedPrefs: SharedPreferences,
) {
    companion object {
        const val KEY_ROLE = "role"
        const val KEY_TOKEN = "token"
        const val KEY_VOLUNTEER_ACTIVATED = "volunteer_activated"
        const val KEY_VOLUNTEER_ID = "volunteer_id"
        const val KEY_DWELLER_APPLICATION_ID = "dweller_application_id"
        const val TAG_APPLICATION_ID = "application_id"
        const val TAG_USER_ID = "user_id"
    }

    /**
     * Role is stored as its enum ordinal, so reordering Role's constants would map stored values
     * to different roles.
     */
    fun getRole(): Role? {
        if (!sharedPrefs.contains(KEY_ROLE)) {
            return null
        }
        val idx = sharedPrefs.getInt(KEY_ROLE, -1)
        return Role.values()[idx]
    }

    fun getToken(): String? {
        return sharedPrefs.getString(KEY_TOKEN, null)
    }

    fun clearSession() {
        // Remove the push tags by sending them with empty values
        val tags = listOf(TAG_APPLICATION_ID, TAG_USER_ID)
        OneSignal.deleteTags(tags)
        // clearAllTables runs in a new IO coroutine because Room rejects it on the main thread, so
        // this method returns before the tables are empty.
        CoroutineScope(Dispatchers.IO).launch { appDatabase.clearAllTables() }
        sharedPrefs.edit().clear().apply()
    }

    fun saveDwellerSession(token: String, applicationId: String) {
        OneSignal.sendTag(TAG_APPLICATION_ID, applicationId)
        sharedPrefs
            .edit()
            .putInt(KEY_ROLE, Role.Dweller.ordinal)
            .putString(KEY_TOKEN, token)
            .putString(KEY_DWELLER_APPLICATION_ID, applicationId)
            .apply()
    }

    fun saveToken(token: String) {
        sharedPrefs.edit().putString(KEY_TOKEN, token).apply()
    }

    /**
     * This writes no token. Any token comes from saveToken or an earlier session and stays as it
     * is.
     */
    fun saveVolunteerSession(volunteerId: String, isVolunteerActivated: Boolean) {
        OneSignal.sendTag(TAG_USER_ID, volunteerId)
        sharedPrefs
            .edit()
            .putInt(KEY_ROLE, Role.Volunteer.ordinal)
            .putBoolean(KEY_VOLUNTEER_ACTIVATED, isVolunteerActivated)
            .putString(KEY_VOLUNTEER_ID, volunteerId)
            .apply()
    }

    fun getDwellerApplicationId(): String? {
        return sharedPrefs.getString(KEY_DWELLER_APPLICATION_ID, null)
    }

    fun getVolunteerId(): String? {
        return sharedPrefs.getString(KEY_VOLUNTEER_ID, null)
    }

    /**
     * There are three outcomes: null when no volunteer session was saved, and otherwise the stored
     * flag. The false default is never reached because the key is checked first.
     */
    fun isVolunteerActivated(): Boolean? {
        if (!sharedPrefs.contains(KEY_VOLUNTEER_ACTIVATED)) {
            return null
        }
        return sharedPrefs.getBoolean(KEY_VOLUNTEER_ACTIVATED, false)
    }
}
