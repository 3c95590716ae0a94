/*
 * Supplies ImageUploadingApi by having the injected Retrofit generate the interface's
 * implementation. Each get call yields a new proxy, so sharing depends on the scope binding.
 */
package ru.valnevio.volunteer.di.provider;

import androidx.annotation.NonNull;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.valnevio.volunteer.core.images.ImageUploadingApi;

public final class ImageUploadingApiProvider implements Provider<ImageUploadingApi> {

    public final Retrofit retrofit;

    public ImageUploadingApiProvider(@NonNull Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public ImageUploadingApi get() {
        return retrofit.create(ImageUploadingApi.class);
    }
}
