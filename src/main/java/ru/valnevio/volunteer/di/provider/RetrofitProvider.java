/*
 * Builds the Retrofit instance used for network calls. An injected OkHttpClient carries the
 * requests, and a Moshi converter extended with DateAdapter maps bodies to objects. The
 * constructor rejects a null client. Each get call assembles a fresh Retrofit from the stored
 * client.
 */
package ru.valnevio.volunteer.di.provider;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import ru.valnevio.volunteer.core.data.network.DateAdapter;

public final class RetrofitProvider implements Provider<Retrofit> {

    public final OkHttpClient httpClient;

    public RetrofitProvider(OkHttpClient httpClient) {
        // checkNotNullParameter throws for a null argument, so the throw null after it is never
        // reached and the field is never null.
        if (httpClient == null) {
            Intrinsics.checkNotNullParameter(httpClient, "httpClient");
            throw null;
        }
        this.httpClient = httpClient;
    }

    @Override
    public Retrofit get() {
        // The system property volunteer.base_url, when set, replaces the server address.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("volunteer.base_url", "http://203.0.113.10/api/v1/"))
                .client(httpClient)
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new DateAdapter()).build()))
                .build();
        // Fails, with the builder expression text as its message, if build returned null.
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "Retrofit.Builder()\n     …hi))\n            .build()");
        return retrofit;
    }
}
