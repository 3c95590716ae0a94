/*
 * Creates the VolunteerApi implementation through Retrofit.create on the injected Retrofit, so
 * this interface shares the client, base URL and Moshi setup of that instance. Each get call
 * builds a new proxy.
 */
package ru.valnevio.volunteer.di.provider;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

import ru.valnevio.volunteer.core.data.network.VolunteerApi;

public final class VolunteerApiProvider implements Provider<VolunteerApi> {

    public final Retrofit retrofit;

    public VolunteerApiProvider(Retrofit retrofit) {
        // checkNotNullParameter throws for null, so the throw null is never reached.
        if (retrofit == null) {
            Intrinsics.checkNotNullParameter(retrofit, "retrofit");
            throw null;
        }
        this.retrofit = retrofit;
    }

    @Override
    public VolunteerApi get() {
        VolunteerApi api = this.retrofit.create(VolunteerApi.class);
        // Fails, with the call text as its message, if create returned null.
        Intrinsics.checkExpressionValueIsNotNull(api, "retrofit.create(VolunteerApi::class.java)");
        return api;
    }
}
