/*
 * Callback the thanks UI uses to ask its host to leave the screen; ThanksFragment implements it
 * with a router exit.
 */
package ru.valnevio.volunteer.feature.application.report;

public interface ThanksHost {
    void onExit();
}
