/*
 * A Toothpick factory that builds a VProfileStore by resolving six dependencies from the scope it
 * is given: the volunteer and application network APIs, their local DAOs, the session storage and
 * the Cicerone router. It reports neither a scope annotation nor a singleton-in-scope annotation,
 * so Toothpick treats the store as unscoped and creates a new one on each request. Reuse of that
 * one instance is then left to the ViewModel layer.
 */
package ru.valnevio.volunteer.feature.profile;

import ru.terrakok.cicerone.Router;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.network.VolunteerApi;
import ru.valnevio.volunteer.core.data.storage.SessionStorage;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao;

public final class VProfileStore__Factory implements Factory<VProfileStore> {
    @Override
    public VProfileStore createInstance(
            final Scope scope
    ) {
        final Scope targetScope = getTargetScope(scope);
        // The arguments follow the constructor's parameter order. Each one is resolved through the
        // target scope, which can fall back to bindings in parent scopes.
        return new VProfileStore(
                targetScope.getInstance(VolunteerApi.class),
                targetScope.getInstance(VolunteerDao.class),
                targetScope.getInstance(ApplicationApi.class),
                targetScope.getInstance(DwellerApplicationDao.class),
                targetScope.getInstance(SessionStorage.class),
                targetScope.getInstance(Router.class));
    }

    @Override
    public Scope getTargetScope(
            final Scope scope
    ) {
        // Returns the given scope unchanged, so the dependencies come from whichever scope asked
        // for the store.
        return scope;
    }

    @Override
    public boolean hasProvidesSingletonInScopeAnnotation(
    ) {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation(
    ) {
        return false;
    }
}
