package ru.valnevio.volunteer.feature.selection.data;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;
import toothpick.ScopeImpl;

public final class SVRepository__Factory implements Factory<SVRepository> {
  @Override
  public SVRepository createInstance(Scope scope) {
    Scope targetScope = (ScopeImpl) getTargetScope(scope);
    SVRepository sVRepository = new SVRepository(((ScopeImpl) targetScope).getInstance(Context.class),((ScopeImpl) targetScope).getInstance(SelectableValueDao.class),((ScopeImpl) targetScope).getInstance(SelectionApi.class));
    return sVRepository;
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
