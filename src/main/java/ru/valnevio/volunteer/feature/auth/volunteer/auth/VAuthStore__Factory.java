/*
 * Toothpick factory that builds a VAuthStore by looking up each constructor dependency in the
 * scope it is given. It resolves two distinct Router bindings: the unnamed one and the one named
 * "volunteer_auth_router". Both annotation checks return false, so the factory is neither scoped
 * nor a singleton provider.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth;

import ru.valnevio.volunteer.core.data.storage.SessionStorage;
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao;
import ru.valnevio.volunteer.feature.auth.data.AuthApi;
import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthStore;
import ru.terrakok.cicerone.Router;

import toothpick.Factory;
import toothpick.Scope;

public final class VAuthStore__Factory implements Factory<VAuthStore> {
  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolves dependencies from the caller's scope itself rather than from some ancestor.
    return scope;
  }

  @Override
  public VAuthStore createInstance(Scope scope) {
    Scope parentScope = getTargetScope(scope);
    // Arguments must stay in the VAuthStore constructor's order; the two Router lookups differ
    // only by the name qualifier, so swapping them would compile but wire the wrong router.
    return new VAuthStore(parentScope.getInstance(AuthApi.class),
        parentScope.getInstance(Router.class),
        parentScope.getInstance(SessionStorage.class),
        parentScope.getInstance(VolunteerDao.class),
        parentScope.getInstance(Router.class,
            "volunteer_auth_router"),
        parentScope.getInstance(PhoneAuthStore.class));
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
