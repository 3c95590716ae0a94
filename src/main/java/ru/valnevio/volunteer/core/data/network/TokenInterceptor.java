/*
 * Attaches the stored session token to each outgoing OkHttp request as a header named token. While
 * no token is stored, requests pass through unchanged. The token is read from SessionStorage on
 * every request, so logging in or out takes effect on the next call without rebuilding the client.
 */
package ru.valnevio.volunteer.core.data.network;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.valnevio.volunteer.core.data.storage.SessionStorage;

public final class TokenInterceptor implements Interceptor {
    public final SessionStorage sessionStorage;

    public TokenInterceptor(SessionStorage sessionStorage) {
        if (sessionStorage != null) {
            this.sessionStorage = sessionStorage;
        } else {
            Intrinsics.checkParameterIsNotNull(sessionStorage, "sessionStorage");
            throw null;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain != null) {
            String token = this.sessionStorage.getToken();
            if (token == null) {
                Response response = chain.proceed(chain.request());
                Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(chain.request())");
                return response;
            }
            // Requests are immutable, so this builds a copy with the extra header. addHeader
            // appends rather than replaces, so a token header already on the request would stay
            // alongside the new one.
            Request request = chain.request().newBuilder().addHeader("token", token).build();
            Response response = chain.proceed(request);
            Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(req)");
            return response;
        }
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        throw null;
    }
}
