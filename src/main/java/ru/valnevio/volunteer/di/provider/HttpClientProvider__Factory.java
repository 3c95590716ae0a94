/*
 * Makes HttpClientProvider for Toothpick by resolving TokenInterceptor from the given scope, which
 * getTargetScope returns unchanged. The false annotation flags mean the factory applies no scope
 * or singleton rule to the provider.
 */
package ru.valnevio.volunteer.di.provider;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.core.data.network.TokenInterceptor;

public final class HttpClientProvider__Factory
    implements Factory<HttpClientProvider> {
    @Override public HttpClientProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        TokenInterceptor param1 = targetScope.getInstance(TokenInterceptor.class);
        return new HttpClientProvider(param1);
    }

    @Override public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }

    @Override public boolean hasScopeAnnotation() {
        return false;
    }
}
