/*
 * Hides the soft keyboard for the focused view, or for the window's decor view when nothing has
 * focus.
 */
package ru.valnevio.volunteer.core.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
}
