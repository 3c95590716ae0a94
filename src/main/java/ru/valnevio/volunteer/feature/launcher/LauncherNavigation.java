/*
 * Declares the launcher's one navigation step: opening dweller registration.
 */
package ru.valnevio.volunteer.feature.launcher;

public interface LauncherNavigation {
    void toDwellerRegistration();
}
