/*
 * Constructs DwellerApplicationDaoProvider for Toothpick: it resolves AppDatabase through the
 * scope, which getTargetScope passes back unchanged, so lookup starts where the request came from.
 * Both annotation flags are false, so the provider is not cached or scoped by its factory.
 */
package ru.valnevio.volunteer.di.provider;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;

public final class DwellerApplicationDaoProvider__Factory
    implements Factory<DwellerApplicationDaoProvider> {
    @Override public DwellerApplicationDaoProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        AppDatabase param1 = targetScope.getInstance(AppDatabase.class);
        return new DwellerApplicationDaoProvider(param1);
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
