/*
 * Holds a token string together with a DApplication, and the constructor rejects either one if it
 * is null. The annotation tells Moshi not to generate an adapter for this class, so its JSON
 * mapping has to come from the Moshi setup.
 */
package ru.valnevio.volunteer.feature.auth.data;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.DApplication;

@JsonClass(generateAdapter = false)
public final class SendApplicationResult {
    public final String token;
    public final DApplication application;

    public SendApplicationResult(String token, DApplication application) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.token = token;
        this.application = application;
    }

    public final DApplication getApplication() {
        return this.application;
    }

    public final String getToken() {
        return this.token;
    }
}
