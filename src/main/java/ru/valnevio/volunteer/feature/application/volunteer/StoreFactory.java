package ru.valnevio.volunteer.feature.application.volunteer;

import g.o.ViewModel;
import g.o.ViewModelProvider;

import o.a.a.e_2;

import q.d_2;

import ru.valnevio.volunteer.RefreshPublisher;
import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao;
import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.di.DiExtKt;

/**
 * Builds VApplicationStore for the producer's fragment. It ignores modelClass, so it always
 * returns this store type.
 */
public final class StoreFactory implements ViewModelProvider.Factory {

    @Override
    public ViewModel create(Class modelClass) {
        // The id comes from the fragment arguments, so the fragment must have been created with
        // them, as newInstance does.
        String applicationId = VApplicationFragment.Companion.getApplicationId(FragmentExtKt.args(producer.fragment));
        // Each dependency is fetched separately from the app scope obtained through the fragment.
        d_2 diScope = (d_2) DiExtKt.appScope(producer.fragment);
        DwellerApplicationDao dwellerApplicationDao = diScope.b(DwellerApplicationDao.class, null);

        final d_2 diScope1 = (d_2) DiExtKt.appScope(producer.fragment);
        ApplicationResponseDao responseDao = diScope1.b(ApplicationResponseDao.class, null);

        final d_2 diScope2 = (d_2) DiExtKt.appScope(producer.fragment);
        ApplicationApi applicationApi = diScope2.b(ApplicationApi.class, null);

        final d_2 diScope3 = (d_2) DiExtKt.appScope(producer.fragment);
        ApplicationEventPublisher applicationEventPublisher =
                diScope3.b(ApplicationEventPublisher.class, null);

        final d_2 diScope4 = (d_2) DiExtKt.appScope(producer.fragment);
        e_2 eventBus = diScope4.b(e_2.class, null);

        final d_2 diScope5 = (d_2) DiExtKt.appScope(producer.fragment);
        RefreshPublisher refreshPublisher = diScope5.b(RefreshPublisher.class, null);

        return (ViewModel) (new VApplicationStore(applicationId,
                dwellerApplicationDao,
                responseDao,
                applicationApi,
                applicationEventPublisher,
                eventBus,
                refreshPublisher));
    }

    final StoreProducer producer;

    public StoreFactory(StoreProducer producer) {
        super();
        this.producer = producer;
    }


}
