/*
 * A single navigation callback, implemented by ApplicationCreatedFragment to open the application
 * screen.
 */
package ru.valnevio.volunteer.feature.auth.dweller.completed;

public interface ApplicationCreatedHost {
    void goToApplication();
}
