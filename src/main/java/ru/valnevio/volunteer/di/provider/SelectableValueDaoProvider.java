/*
 * Hands out the SelectableValueDao of an injected AppDatabase. The constructor rejects null, and
 * each get call asks the database for the DAO again instead of keeping it here.
 */
package ru.valnevio.volunteer.di.provider;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;
import ru.valnevio.volunteer.feature.selection.data.SelectableValueDao;

public final class SelectableValueDaoProvider implements Provider<SelectableValueDao> {

    public final AppDatabase appDatabase;

    public SelectableValueDaoProvider(AppDatabase appDatabase) {
        // checkNotNullParameter throws for null, so the throw null after it is never reached.
        if (appDatabase == null) {
            Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
            throw null;
        }
        this.appDatabase = appDatabase;
    }

    @Override
    public SelectableValueDao get() {
        return this.appDatabase.selectableValueDao();
    }
}
