/*
 * Builds a SessionStorage from the injection scope, passing it the AppDatabase and the
 * SharedPreferences bound under the name "session_sp".
 */
package ru.valnevio.volunteer.core.data.storage;

import android.content.SharedPreferences;

import toothpick.Factory;
import toothpick.Scope;

public final class SessionStorage__Factory implements Factory<SessionStorage> {
  @Override
  public SessionStorage createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both arguments are resolved from the scope passed in, in constructor order, and each call
    // returns a new SessionStorage.
    return new SessionStorage(targetScope.getInstance(AppDatabase.class),targetScope.getInstance(SharedPreferences.class, "session_sp"));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
