/*
 * Lets Toothpick build an SVRepository by fetching its Context, SelectableValueDao and
 * SelectionApi from the scope it is asked in. It reports no scope or singleton annotation, so it
 * binds the instance to no other scope.
 */
package ru.valnevio.volunteer.feature.selection.data;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class SVRepository__Factory implements Factory<SVRepository> {
  @Override
  public SVRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new SVRepository(targetScope.getInstance(Context.class),targetScope.getInstance(SelectableValueDao.class),targetScope.getInstance(SelectionApi.class));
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
