/*
 * Supplies LegalInfoApi by asking the injected Retrofit to create the interface's implementation,
 * which is a new proxy per get call.
 */
package ru.valnevio.volunteer.di.provider;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.valnevio.volunteer.feature.legal.data.LegalInfoApi;

public final class LegalInfoApiProvider implements Provider<LegalInfoApi> {

    public final Retrofit retrofit;

    public LegalInfoApiProvider(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public LegalInfoApi get() {
        return retrofit.create(LegalInfoApi.class);
    }
}
