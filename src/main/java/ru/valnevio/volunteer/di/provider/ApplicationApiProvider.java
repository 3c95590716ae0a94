/*
 * Supplies ApplicationApi by having the injected Retrofit generate an implementation of the
 * interface. Each get call makes a new proxy, so reuse comes only from the scope binding.
 */
package ru.valnevio.volunteer.di.provider;

import androidx.annotation.NonNull;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.valnevio.volunteer.core.data.network.ApplicationApi;

public final class ApplicationApiProvider implements Provider<ApplicationApi> {
    public final Retrofit retrofit;

    public ApplicationApiProvider(@NonNull Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public ApplicationApi get() {
        return retrofit.create(ApplicationApi.class);
    }
}
