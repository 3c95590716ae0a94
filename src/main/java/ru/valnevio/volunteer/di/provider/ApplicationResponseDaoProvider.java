/*
 * Returns the ApplicationResponseDao obtained from the injected AppDatabase. Because DataModule
 * keeps one database per scope, every DAO handed out comes from that same Room instance.
 */
package ru.valnevio.volunteer.di.provider;

import androidx.annotation.NonNull;

import javax.inject.Provider;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao;

public final class ApplicationResponseDaoProvider implements Provider<ApplicationResponseDao> {

    public final AppDatabase appDatabase;

    public ApplicationResponseDaoProvider(@NonNull AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    @Override
    public ApplicationResponseDao get() {
        return appDatabase.applicationResponseDao();
    }
}
