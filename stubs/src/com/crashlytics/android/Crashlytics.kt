// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): no crash-report service here, exceptions are only logged.
package com.crashlytics.android

import timber.log.Timber

object Crashlytics {

    @JvmStatic
    fun logException(throwable: Throwable) {
        Timber.e(throwable)
    }
}
