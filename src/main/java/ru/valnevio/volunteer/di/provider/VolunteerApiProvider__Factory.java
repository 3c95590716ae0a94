/*
 * Toothpick factory that creates a VolunteerApiProvider with the Retrofit taken from the
 * requesting scope, which getTargetScope returns as is.
 */
package ru.valnevio.volunteer.di.provider;

import retrofit2.Retrofit;

import toothpick.Factory;
import toothpick.Scope;

public final class VolunteerApiProvider__Factory implements Factory<VolunteerApiProvider> {
  @Override public VolunteerApiProvider createInstance(Scope scope) {
    return new VolunteerApiProvider(getTargetScope(scope).getInstance(Retrofit.class));
  }


  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Both flags are false, since the provider class carries no singleton or scope annotation.
   */
  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

}
