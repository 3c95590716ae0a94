/*
 * Toothpick factory that builds a SelectableValueDaoProvider from the AppDatabase found in the
 * requesting scope, which getTargetScope passes back unchanged.
 */
package ru.valnevio.volunteer.di.provider;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;

public final class SelectableValueDaoProvider__Factory implements Factory<SelectableValueDaoProvider> {
  @Override public SelectableValueDaoProvider createInstance(Scope scope) {
    return new SelectableValueDaoProvider(getTargetScope(scope).getInstance(AppDatabase.class));
  }


  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Returning false for both flags tells Toothpick the provider class has no singleton or scope
   * annotation.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

}
