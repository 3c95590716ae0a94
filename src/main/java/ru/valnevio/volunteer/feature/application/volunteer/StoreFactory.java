/*
 * Builds the detail screen's VApplicationStore for the ViewModel machinery. It reads the
 * application id from the owning fragment's arguments, pulls six collaborators from the fragment's
 * app scope and passes all seven to the store's constructor. StoreProducer hands itself in, so the
 * factory can reach the fragment when create runs.
 */
package ru.valnevio.volunteer.feature.application.volunteer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.terrakok.cicerone.Router;

import ru.valnevio.volunteer.RefreshPublisher;
import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao;
import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.di.DiExtKt;

public final class StoreFactory implements ViewModelProvider.Factory {

    @Override
    public ViewModel create(Class modelClass) {
        // The id is read from the fragment arguments under the application_id key, so the fragment
        // needs arguments like those newInstance writes before its store is first requested.
        String applicationId = VApplicationFragment.Companion.getApplicationId(FragmentExtKt.args(producer.fragment));
        DwellerApplicationDao dwellerApplicationDao = DiExtKt.appScope(producer.fragment).getInstance(DwellerApplicationDao.class, null);

        ApplicationResponseDao responseDao = DiExtKt.appScope(producer.fragment).getInstance(ApplicationResponseDao.class, null);

        ApplicationApi applicationApi = DiExtKt.appScope(producer.fragment).getInstance(ApplicationApi.class, null);

        ApplicationEventPublisher applicationEventPublisher =
                DiExtKt.appScope(producer.fragment).getInstance(ApplicationEventPublisher.class, null);

        Router router = DiExtKt.appScope(producer.fragment).getInstance(Router.class, null);

        RefreshPublisher refreshPublisher = DiExtKt.appScope(producer.fragment).getInstance(RefreshPublisher.class, null);

        return new VApplicationStore(applicationId,
                dwellerApplicationDao,
                responseDao,
                applicationApi,
                applicationEventPublisher,
                router,
                refreshPublisher);
    }

    /**
     * Set once in the constructor; create reaches the fragment, and through it the app scope, only
     * via this producer.
     */
    final StoreProducer producer;

    public StoreFactory(StoreProducer producer) {
        super();
        this.producer = producer;
    }


}
