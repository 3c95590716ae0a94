package ru.valnevio.volunteer.core.data.storage;

import android.content.SharedPreferences;

import toothpick.Factory;
import toothpick.Scope;
import toothpick.ScopeImpl;

public final class AutoFillStorage__Factory implements Factory<AutoFillStorage> {
  @Override
  public AutoFillStorage createInstance(Scope scope) {
    Scope targetScope = (ScopeImpl) getTargetScope(scope);
    // Looks up the SharedPreferences bound under the name "autofill_sp". A binding under any other
    // name is not used here.
    AutoFillStorage autoFillStorage = new AutoFillStorage(((ScopeImpl) targetScope).getInstance(SharedPreferences.class, "autofill_sp"));
    return autoFillStorage;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    // Resolves in the calling scope with no scope or singleton marker, so every request builds a
    // new AutoFillStorage.
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
