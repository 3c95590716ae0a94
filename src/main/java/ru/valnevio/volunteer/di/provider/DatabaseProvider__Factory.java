/*
 * Creates DatabaseProvider for Toothpick, taking Context from the given scope and passing it to
 * the constructor. The false flags leave caching of the provider to the binding in DataModule.
 */
package ru.valnevio.volunteer.di.provider;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class DatabaseProvider__Factory
    implements Factory<DatabaseProvider> {
    @Override public DatabaseProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        Context param1 = targetScope.getInstance(Context.class);
        return new DatabaseProvider(param1);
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
