/*
 * Room database that exposes four DAOs: application responses, dweller applications, selectable
 * values and volunteers. Room generates the concrete subclass, and each abstract getter returns
 * the DAO implementation bound to this database.
 */
package ru.valnevio.volunteer.core.data.storage;

import androidx.room.RoomDatabase;

import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao;
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao;
import ru.valnevio.volunteer.feature.selection.data.SelectableValueDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ApplicationResponseDao applicationResponseDao();

    public abstract DwellerApplicationDao dwellerApplicationDao();

    public abstract SelectableValueDao selectableValueDao();

    public abstract VolunteerDao volunteerDao();
}
