/*
 * Stores a given name and a family name in shared preferences so they can be offered again later.
 * saveAutoFillData writes both names in one edit, and getAutoFillData reads them back as a pair.
 */
package ru.valnevio.volunteer.core.data.storage

import android.content.SharedPreferences

class AutoFillStorage(
    private val sharedPrefs: SharedPreferences,
) {
    companion object {
        const val KEY_GIVEN_NAME_AUTOFILL = "given_name_autofill"
        const val KEY_FAMILY_NAME_AUTOFILL = "family_name_autofill"
    }

    data class AutoFillData(val givenName: String, val familyName: String)

    fun saveAutoFillData(data: AutoFillData) {
        sharedPrefs.edit()
            .putString(KEY_GIVEN_NAME_AUTOFILL, data.givenName)
            .putString(KEY_FAMILY_NAME_AUTOFILL, data.familyName)
            .apply()
    }

    fun getAutoFillData(): AutoFillData? {
        val givenName = sharedPrefs.getString(KEY_GIVEN_NAME_AUTOFILL, null)
        val familyName = sharedPrefs.getString(KEY_FAMILY_NAME_AUTOFILL, null)

        // A result needs both names. If only the given name was ever stored, the family lookup
        // yields null and the whole read returns null.
        return if (givenName != null && familyName != null) {
            AutoFillData(givenName, familyName)
        } else {
            null
        }
    }
}
