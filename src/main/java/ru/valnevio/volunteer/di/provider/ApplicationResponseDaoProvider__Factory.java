/*
 * Constructs ApplicationResponseDaoProvider for Toothpick by looking up AppDatabase in the
 * requesting scope; Toothpick also searches parent scopes for it. The false annotation flags mean
 * the factory neither caches the provider nor ties it to any named scope.
 */
package ru.valnevio.volunteer.di.provider;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;

public final class ApplicationResponseDaoProvider__Factory
    implements Factory<ApplicationResponseDaoProvider> {
    @Override public ApplicationResponseDaoProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        AppDatabase param1 = targetScope.getInstance(AppDatabase.class);
        return new ApplicationResponseDaoProvider(param1);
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
