/*
 * Maps a failure to a message for the user by checking its exception type. It returns a string
 * resource id, not text.
 */
package ru.valnevio.volunteer.core;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.HttpException;

import ru.valnevio.volunteer.R;

public final class ErrorExtKt {
    public static final int toHumanReadableMessage(Throwable error, Context context) {
        if (error == null) {
            Intrinsics.checkParameterIsNotNull(error, ("\u0024this\u0024" + "toHumanReadableMessage"));
            throw null;
        } else if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else {
            int messageRes;
            // A refused connection, an unresolved host and a timeout all count as network errors.
            // Retrofit's HttpException, which it raises for a non-2xx response, counts as an
            // application error. Anything else falls to unknown, including other IOExceptions.
            if ((error instanceof ConnectException) || (error instanceof UnknownHostException) || (error instanceof SocketTimeoutException)) {
                messageRes = R.string.error_network;
            } else if (error instanceof HttpException) {
                messageRes = R.string.error_application;
            } else {
                messageRes = R.string.error_unknown;
            }
            context.getString(messageRes);
            return messageRes;
        }
    }
}
