/*
 * Carries one key string as a result; construction fails with an exception when key is null.
 */
package ru.valnevio.volunteer.feature.auth.data;

import kotlin.jvm.internal.Intrinsics;

public final class SendPhoneResult {
    public final String key;

    public final String getKey() {
        return this.key;
    }

    public SendPhoneResult(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.key = key;
    }
}
