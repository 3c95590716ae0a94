/*
 * Creates ReportStore view models. create reads the application id from the fragment's arguments
 * and fetches the network API, the DAO, the image uploader, the router and the event publisher
 * from the app-wide DI scope, then passes them all to the store constructor. The fragment is
 * reached through the provider field.
 */
package ru.valnevio.volunteer.feature.application.report;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.images.ImageUploader;
import ru.valnevio.volunteer.di.DiExtKt;
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher;
import ru.terrakok.cicerone.Router;

public final class ReportStoreFactory implements ViewModelProvider.Factory {
    public final ReportStoreFactoryProvider provider;

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> cls) {
        // The id comes from the fragment's arguments, which newInstance filled in when the
        // fragment was created.
        String applicationId = ReportFragment.companion.getApplicationId(FragmentExtKt.args(this.provider.fragment));
        // Each dependency is looked up by class, with a null name qualifier, in the application
        // scope.
        ApplicationApi applicationApi = DiExtKt.appScope(this.provider.fragment).getInstance(ApplicationApi.class, null);
        DwellerApplicationDao dwellerApplicationDao = DiExtKt.appScope(this.provider.fragment).getInstance(DwellerApplicationDao.class, null);
        ImageUploader imageUploader = DiExtKt.appScope(this.provider.fragment).getInstance(ImageUploader.class, null);
        Router router = DiExtKt.appScope(this.provider.fragment).getInstance(Router.class, null);
        ApplicationEventPublisher applicationEventPublisher = DiExtKt.appScope(this.provider.fragment).getInstance(ApplicationEventPublisher.class, null);
        return (T) new ReportStore(applicationId, applicationApi, dwellerApplicationDao, imageUploader, applicationEventPublisher, router);
    }

    public ReportStoreFactory(ReportStoreFactoryProvider reportStoreFactoryProvider) {
        this.provider = reportStoreFactoryProvider;
    }
}
