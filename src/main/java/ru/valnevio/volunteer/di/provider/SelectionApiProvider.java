/*
 * Turns the injected Retrofit into a SelectionApi implementation. Retrofit.create builds a proxy
 * from the interface's annotations, so the base URL, client and converters come from whatever
 * Retrofit the scope supplies. A new proxy is made on each get call.
 */
package ru.valnevio.volunteer.di.provider;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

import ru.valnevio.volunteer.feature.selection.data.SelectionApi;

public final class SelectionApiProvider implements Provider<SelectionApi> {

    public final Retrofit retrofit;

    public SelectionApiProvider(Retrofit retrofit) {
        // checkNotNullParameter throws for null, so the throw null is never reached.
        if (retrofit == null) {
            Intrinsics.checkNotNullParameter(retrofit, "retrofit");
            throw null;
        }
        this.retrofit = retrofit;
    }

    @Override
    public SelectionApi get() {
        SelectionApi api = this.retrofit.create(SelectionApi.class);
        // Fails, with the call text as its message, if create returned null.
        Intrinsics.checkExpressionValueIsNotNull(api, "retrofit.create(SelectionApi::class.java)");
        return api;
    }
}
