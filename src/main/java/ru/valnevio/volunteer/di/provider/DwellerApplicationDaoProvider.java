/*
 * Returns the DwellerApplicationDao from the injected AppDatabase. Because the database is bound
 * once per scope in DataModule, every DAO handed out belongs to that single Room instance.
 */
package ru.valnevio.volunteer.di.provider;

import androidx.annotation.NonNull;

import javax.inject.Provider;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;

public final class DwellerApplicationDaoProvider implements Provider<DwellerApplicationDao> {

    public final AppDatabase appDatabase;

    public DwellerApplicationDaoProvider(@NonNull AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    @Override
    public DwellerApplicationDao get() {
        return appDatabase.dwellerApplicationDao();
    }
}
