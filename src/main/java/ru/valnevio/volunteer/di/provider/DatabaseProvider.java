/*
 * Builds the Room database named app-db from the application context. With
 * fallbackToDestructiveMigration, Room drops and recreates the tables when no migration covers a
 * schema version change, and the stored data is lost.
 */
package ru.valnevio.volunteer.di.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import javax.inject.Provider;

import ru.valnevio.volunteer.core.data.storage.AppDatabase;

public final class DatabaseProvider implements Provider<AppDatabase> {

    public final Context appContext;


    public DatabaseProvider(@NonNull Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public AppDatabase get() {
        return Room.databaseBuilder(
                appContext, AppDatabase.class, "app-db")
                .fallbackToDestructiveMigration()
                .build();
    }
}
