/*
 * Shows short toast messages through one application context. It cancels the previous toast before
 * showing the next, so a new message replaces the old one instead of waiting in a queue. The
 * resource-id overload looks up the text and passes it to the string overload, so both paths share
 * the cancel-then-show steps and the single shownToast field.
 */
package ru.valnevio.volunteer.core;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class AppToaster {
    public final Context appContext;
    /**
     * Holds the last toast made by showToastMessage and is null until the first call. It is kept
     * only so the next call can cancel it.
     */
    public Toast shownToast;

    public AppToaster(Context appContext) {
        if (appContext == null) {
            Intrinsics.checkParameterIsNotNull(appContext, "appContext");
            throw null;
        }
        this.appContext = appContext;
    }

    public final void showToastMessage(String message) {
        if (message == null) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            throw null;
        }
        Toast toast = this.shownToast;
        if (toast != null) {
            toast.cancel();
        }
        this.shownToast = Toast.makeText(this.appContext, message, Toast.LENGTH_SHORT);
        Toast newToast = this.shownToast;
        if (newToast != null) {
            newToast.show();
        }
    }

    public final void showToastMessage(int resId) {
        String string = this.appContext.getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(string, "appContext.getString(resId)");
        showToastMessage(string);
    }
}
