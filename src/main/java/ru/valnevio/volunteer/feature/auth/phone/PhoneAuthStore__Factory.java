/*
 * Builds PhoneAuthStore for Toothpick, taking the AuthApi from the scope that is passed in and
 * resolving it there.
 */
package ru.valnevio.volunteer.feature.auth.phone;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.feature.auth.data.AuthApi;

public final class PhoneAuthStore__Factory implements Factory<ru.valnevio.volunteer.feature.auth.phone.PhoneAuthStore> {
  @Override
  public PhoneAuthStore createInstance(Scope scope) {
    AuthApi authApi = getTargetScope(scope).getInstance(AuthApi.class);
    return new PhoneAuthStore(authApi);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * With no scope annotations, a new store is created for each injection.
   */
  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }


  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

}
