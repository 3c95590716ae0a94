package ru.valnevio.volunteer.feature.application.volunteer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.terrakok.cicerone.Router;

import toothpick.Scope;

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
        Scope diScope = (Scope) DiExtKt.appScope(producer.fragment);
        DwellerApplicationDao dwellerApplicationDao = diScope.getInstance(DwellerApplicationDao.class, null);

        final Scope diScope1 = (Scope) DiExtKt.appScope(producer.fragment);
        ApplicationResponseDao responseDao = diScope1.getInstance(ApplicationResponseDao.class, null);

        final Scope diScope2 = (Scope) DiExtKt.appScope(producer.fragment);
        ApplicationApi applicationApi = diScope2.getInstance(ApplicationApi.class, null);

        final Scope diScope3 = (Scope) DiExtKt.appScope(producer.fragment);
        ApplicationEventPublisher applicationEventPublisher =
                diScope3.getInstance(ApplicationEventPublisher.class, null);

        final Scope diScope4 = (Scope) DiExtKt.appScope(producer.fragment);
        Router router = diScope4.getInstance(Router.class, null);

        final Scope diScope5 = (Scope) DiExtKt.appScope(producer.fragment);
        RefreshPublisher refreshPublisher = diScope5.getInstance(RefreshPublisher.class, null);

        return (ViewModel) (new VApplicationStore(applicationId,
                dwellerApplicationDao,
                responseDao,
                applicationApi,
                applicationEventPublisher,
                router,
                refreshPublisher));
    }

    final StoreProducer producer;

    public StoreFactory(StoreProducer producer) {
        super();
        this.producer = producer;
    }


}
