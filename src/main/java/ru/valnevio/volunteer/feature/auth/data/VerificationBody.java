/*
 * Pairs a key with a code, and the constructor rejects either one if it is null. The constructor
 * takes key first and code second, the reverse of the field order.
 */
package ru.valnevio.volunteer.feature.auth.data;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = false)
public final class VerificationBody {
    public final String code;
    public final String key;

    public VerificationBody(String key, String code) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(code, "code");
        this.key = key;
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getKey() {
        return this.key;
    }
}
