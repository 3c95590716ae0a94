package ru.valnevio.volunteer.feature.application.report;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import q.d_2;

import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.images.ImageUploader;
import ru.valnevio.volunteer.di.DiExtKt;
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher;
import ru.terrakok.cicerone.Router;

/**
 * Builds a ReportStore from the fragment's application id and from dependencies looked up in the
 * app scope.
 */
public final class ReportStoreFactory implements ViewModelProvider.Factory {
    public final ReportStoreFactoryProvider provider;

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> cls) {
        // This reads the fragment arguments, so create must not run before newInstance has called
        // setArguments.
        String applicationId = ReportFragment.companion.getApplicationId(FragmentExtKt.args(this.provider.fragment));
        ApplicationApi applicationApi = (ApplicationApi) ((d_2) DiExtKt.appScope(this.provider.fragment)).b(ApplicationApi.class, null);
        DwellerApplicationDao dwellerApplicationDao = (DwellerApplicationDao) ((d_2) DiExtKt.appScope(this.provider.fragment)).b(DwellerApplicationDao.class, null);
        ImageUploader imageUploader = (ImageUploader) ((d_2) DiExtKt.appScope(this.provider.fragment)).b(ImageUploader.class, null);
        Router router = (Router) ((d_2) DiExtKt.appScope(this.provider.fragment)).b(Router.class, null);
        ApplicationEventPublisher applicationEventPublisher = (ApplicationEventPublisher) ((d_2) DiExtKt.appScope(this.provider.fragment)).b(ApplicationEventPublisher.class, null);
        // The constructor takes the publisher before the router, which is the reverse of the
        // lookup order above.
        return (T) new ReportStore(applicationId, applicationApi, dwellerApplicationDao, imageUploader, applicationEventPublisher, router);
    }

    public ReportStoreFactory(ReportStoreFactoryProvider reportStoreFactoryProvider) {
        this.provider = reportStoreFactoryProvider;
    }
}
