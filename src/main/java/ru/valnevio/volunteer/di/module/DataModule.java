/*
 * Registers persistence and network dependencies in a Toothpick module. The constructor first
 * binds two private SharedPreferences files by name, then the storage and network sources, then
 * SVRepository. Most types are bound to provider classes marked providesSingletonInScope, so each
 * provider's get result is kept and reused within the scope. The providers get their own inputs,
 * such as Context, AppDatabase, Retrofit or TokenInterceptor, through their factories from the
 * scope that requests them, so those types must be resolvable there when a provider is first
 * needed.
 */
package ru.valnevio.volunteer.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import toothpick.config.Module;

import ru.valnevio.volunteer.core.data.network.ApplicationApi;
import ru.valnevio.volunteer.core.data.network.VolunteerApi;
import ru.valnevio.volunteer.core.data.storage.AppDatabase;
import ru.valnevio.volunteer.core.data.storage.AutoFillStorage;
import ru.valnevio.volunteer.core.data.storage.SessionStorage;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao;
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao;
import ru.valnevio.volunteer.core.images.ImageUploadingApi;
import ru.valnevio.volunteer.di.DI;
import ru.valnevio.volunteer.di.provider.ApplicationApiProvider;
import ru.valnevio.volunteer.di.provider.ApplicationResponseDaoProvider;
import ru.valnevio.volunteer.di.provider.AuthApiProvider;
import ru.valnevio.volunteer.di.provider.DatabaseProvider;
import ru.valnevio.volunteer.di.provider.DwellerApplicationDaoProvider;
import ru.valnevio.volunteer.di.provider.HttpClientProvider;
import ru.valnevio.volunteer.di.provider.ImageUploadingApiProvider;
import ru.valnevio.volunteer.di.provider.LegalInfoApiProvider;
import ru.valnevio.volunteer.di.provider.RetrofitProvider;
import ru.valnevio.volunteer.di.provider.SelectableValueDaoProvider;
import ru.valnevio.volunteer.di.provider.SelectionApiProvider;
import ru.valnevio.volunteer.di.provider.VolunteerApiProvider;
import ru.valnevio.volunteer.di.provider.VolunteerDaoProvider;
import ru.valnevio.volunteer.feature.auth.data.AuthApi;
import ru.valnevio.volunteer.feature.legal.data.LegalInfoApi;
import ru.valnevio.volunteer.feature.selection.data.SVRepository;
import ru.valnevio.volunteer.feature.selection.data.SelectableValueDao;
import ru.valnevio.volunteer.feature.selection.data.SelectionApi;

public final class DataModule extends Module {

    public DataModule(@NonNull Context appContext) {
        // Both bindings share the SharedPreferences type, so an injection point must pick one by
        // name. The same constant is also used as the file name, so each name maps to its own
        // private preferences file.
        bind(SharedPreferences.class)
                .withName(DI.NAME_SESSION_SP)
                .toInstance(appContext.getSharedPreferences(DI.NAME_SESSION_SP, Context.MODE_PRIVATE));

        bind(SharedPreferences.class)
                .withName(DI.NAME_AUTOFILL_SP)
                .toInstance(appContext.getSharedPreferences(DI.NAME_AUTOFILL_SP, Context.MODE_PRIVATE));

        // These calls only group the bindings. A dependency between them, such as a DAO needing
        // AppDatabase, is met when an instance is requested, not when it is bound.
        bindStorageSources();
        bindNetworkSources();

        // Bound without a target, so Toothpick builds SVRepository through that class's own
        // factory and keeps a single instance in the scope.
        bind(SVRepository.class).singletonInScope();
    }

    private void bindStorageSources() {
        bind(SessionStorage.class).singletonInScope();
        bind(AutoFillStorage.class).singletonInScope();
        // The Room database is built once per scope, and the DAO providers shown take this shared
        // AppDatabase, so their DAOs come from the same database.
        bind(AppDatabase.class).toProvider(DatabaseProvider.class).providesSingletonInScope();
        bind(SelectableValueDao.class).toProvider(SelectableValueDaoProvider.class).providesSingletonInScope();
        bind(DwellerApplicationDao.class).toProvider(DwellerApplicationDaoProvider.class).providesSingletonInScope();
        bind(VolunteerDao.class).toProvider(VolunteerDaoProvider.class).providesSingletonInScope();
        bind(ApplicationResponseDao.class).toProvider(ApplicationResponseDaoProvider.class).providesSingletonInScope();
    }

    private void bindNetworkSources() {
        // One OkHttpClient per scope, built by HttpClientProvider with the token and logging
        // interceptors.
        bind(OkHttpClient.class).toProvider(HttpClientProvider.class).providesSingletonInScope();
        bind(Retrofit.class).toProvider(RetrofitProvider.class).providesSingletonInScope();
        bind(SelectionApi.class).toProvider(SelectionApiProvider.class).providesSingletonInScope();
        // AuthApiProvider, LegalInfoApiProvider, ImageUploadingApiProvider and
        // ApplicationApiProvider each call create on the scope's Retrofit. Because of
        // providesSingletonInScope, each generated proxy is made once and then shared.
        bind(AuthApi.class).toProvider(AuthApiProvider.class).providesSingletonInScope();
        bind(LegalInfoApi.class).toProvider(LegalInfoApiProvider.class).providesSingletonInScope();
        bind(ImageUploadingApi.class).toProvider(ImageUploadingApiProvider.class).providesSingletonInScope();
        bind(ApplicationApi.class).toProvider(ApplicationApiProvider.class).providesSingletonInScope();
        bind(VolunteerApi.class).toProvider(VolunteerApiProvider.class).providesSingletonInScope();
    }

}
