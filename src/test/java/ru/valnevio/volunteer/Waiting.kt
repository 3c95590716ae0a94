package ru.valnevio.volunteer

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** The app loads on background threads and reports back on the main looper: runs what is due there until [value] gives one. */
fun <T> waitFor(value: () -> T?): T {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}

fun waitUntil(condition: () -> Boolean) = waitFor { if (condition()) Unit else null }
