/*
 * Toothpick factory for VApplicationsListStore: createInstance resolves the DAO, API, router and
 * event publisher from the target scope and passes them to the constructor in that order.
 */
package ru.valnevio.volunteer.feature.application.volunteer.list;

import ru.terrakok.cicerone.Router;

import toothpick.Factory;
import toothpick.Scope;

import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher;

public final class VApplicationsListStore__Factory implements Factory<VApplicationsListStore> {

    @Override
    public VApplicationsListStore createInstance(Scope scope) {
        Scope targetScope = this.getTargetScope(scope);
        DwellerApplicationDao dwellerApplicationDao = targetScope.getInstance(DwellerApplicationDao.class);
        ApplicationApi applicationApi = targetScope.getInstance(ApplicationApi.class);
        Router router = targetScope.getInstance(Router.class);
        ApplicationEventPublisher applicationEventPublisher = targetScope.getInstance(ApplicationEventPublisher.class);

        return new VApplicationsListStore(dwellerApplicationDao,
                applicationApi,
                router,
                applicationEventPublisher);
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        // The target scope is the requesting scope itself, so the dependencies come from whichever
        // scope asked.
        return scope;
    }

    @Override
    public boolean hasScopeAnnotation() {
        // With no scope annotation and no singleton marking, the factory ties the store to no
        // particular scope.
        return false;
    }

    @Override
    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }
}
