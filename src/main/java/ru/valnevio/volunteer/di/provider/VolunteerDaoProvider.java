/*
 * Hands out the VolunteerDao of an injected AppDatabase. The constructor rejects null, and every
 * get call asks the database for the DAO rather than storing it.
 */
package ru.valnevio.volunteer.di.provider;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao;

public final class VolunteerDaoProvider implements Provider<VolunteerDao> {

    public final AppDatabase appDatabase;

    public VolunteerDaoProvider(AppDatabase appDatabase) {
        // checkNotNullParameter throws for null, so the throw null after it is never reached.
        if (appDatabase == null) {
            Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
            throw null;
        }
        this.appDatabase = appDatabase;
    }

    @Override
    public VolunteerDao get() {
        return this.appDatabase.volunteerDao();
    }
}
