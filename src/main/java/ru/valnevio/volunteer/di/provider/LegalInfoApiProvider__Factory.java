/*
 * Creates LegalInfoApiProvider for Toothpick: createInstance looks up Retrofit in the given scope,
 * which getTargetScope passes through unchanged. Both annotation flags return false, so the
 * factory does not scope or cache the provider.
 */
package ru.valnevio.volunteer.di.provider;

import retrofit2.Retrofit;

import toothpick.Factory;
import toothpick.Scope;

public final class LegalInfoApiProvider__Factory
    implements Factory<LegalInfoApiProvider> {
    @Override public LegalInfoApiProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        Retrofit param1 = targetScope.getInstance(Retrofit.class);
        return new LegalInfoApiProvider(param1);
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
