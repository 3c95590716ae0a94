/*
 * Creates AuthApiProvider for Toothpick: it resolves Retrofit from the scope it is given, which
 * getTargetScope leaves unchanged. Both flags are false, so no scope annotation or singleton
 * caching applies to the provider.
 */
package ru.valnevio.volunteer.di.provider;

import retrofit2.Retrofit;

import toothpick.Factory;
import toothpick.Scope;

public final class AuthApiProvider__Factory
    implements Factory<AuthApiProvider> {
    @Override public AuthApiProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        Retrofit param1 = targetScope.getInstance(Retrofit.class);
        return new AuthApiProvider(param1);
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
