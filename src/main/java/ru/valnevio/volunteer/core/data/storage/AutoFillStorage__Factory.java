/*
 * Builds an AutoFillStorage from the injection scope, passing it the SharedPreferences bound under
 * the name "autofill_sp".
 */
package ru.valnevio.volunteer.core.data.storage;

import android.content.SharedPreferences;

import toothpick.Factory;
import toothpick.Scope;

public final class AutoFillStorage__Factory implements Factory<AutoFillStorage> {
  @Override
  public AutoFillStorage createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each call returns a new instance resolved from the scope passed in, since getTargetScope
    // returns that scope unchanged.
    return new AutoFillStorage(targetScope.getInstance(SharedPreferences.class, "autofill_sp"));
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
