/*
 * Builds ApplicationApiProvider for Toothpick: createInstance looks up Retrofit in the given
 * scope, which getTargetScope returns unchanged, and passes it to the constructor. Both annotation
 * flags return false, so the provider is not pinned to a particular scope.
 */
package ru.valnevio.volunteer.di.provider;

import retrofit2.Retrofit;

import toothpick.Factory;
import toothpick.Scope;

public final class ApplicationApiProvider__Factory
    implements Factory<ApplicationApiProvider> {
    @Override public ApplicationApiProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        Retrofit param1 = targetScope.getInstance(Retrofit.class);
        return new ApplicationApiProvider(param1);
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
