/*
 * Supplies AuthApi by asking the injected Retrofit to create the interface's implementation, which
 * is a fresh proxy on every get call.
 */
package ru.valnevio.volunteer.di.provider;

import androidx.annotation.NonNull;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.valnevio.volunteer.feature.auth.data.AuthApi;

public final class AuthApiProvider implements Provider<AuthApi> {

    public final Retrofit retrofit;

    public AuthApiProvider(@NonNull Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public AuthApi get() {
        return retrofit.create(AuthApi.class);
    }
}
