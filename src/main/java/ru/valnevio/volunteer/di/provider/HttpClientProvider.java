/*
 * Builds the HTTP client that DataModule keeps once per scope. A TokenInterceptor from the scope
 * and a logging interceptor are both added as application interceptors, and a new client is built
 * on each get call.
 */
package ru.valnevio.volunteer.di.provider;

import androidx.annotation.NonNull;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.valnevio.volunteer.BuildConfig;
import ru.valnevio.volunteer.core.data.network.TokenInterceptor;

public final class HttpClientProvider implements Provider<OkHttpClient> {

    public final TokenInterceptor tokenInterceptor;

    public HttpClientProvider(@NonNull TokenInterceptor tokenInterceptor) {
        this.tokenInterceptor = tokenInterceptor;
    }

    @Override
    public OkHttpClient get() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees the request after the token interceptor has handled it.
        builder.addInterceptor(tokenInterceptor);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs headers plus the full request and response bodies, so only a debug build logs.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);
        return builder.build();
    }
}
