package ru.valnevio.volunteer.feature.application.volunteer.list;

import o.a.a.e_2;

import q.Factory;
import q.Scope;
import q.d_2;

import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher;

/**
 * Both annotation flags return false, so the store is declared neither scoped nor a singleton in
 * its scope.
 */
public final class VApplicationsListStore__Factory implements Factory<VApplicationsListStore> {

    @Override
    public VApplicationsListStore createInstance(Scope scope) {
        // getTargetScope returns its argument unchanged, so every dependency comes from the scope
        // passed in.
        d_2 targetScope = (d_2) this.getTargetScope(scope);
        DwellerApplicationDao dwellerApplicationDao = targetScope.b(DwellerApplicationDao.class);
        ApplicationApi applicationApi = targetScope.b(ApplicationApi.class);
        e_2 eventBus = targetScope.b(e_2.class);
        ApplicationEventPublisher applicationEventPublisher = targetScope.b(ApplicationEventPublisher.class);

        // The argument order must match the VApplicationsListStore constructor.
        return new VApplicationsListStore(dwellerApplicationDao,
                applicationApi,
                eventBus,
                applicationEventPublisher);
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }
}
