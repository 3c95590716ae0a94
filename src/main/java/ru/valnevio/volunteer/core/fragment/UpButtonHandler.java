/*
 * Callback contract with one no-argument method for an up-button click.
 */
package ru.valnevio.volunteer.core.fragment;

public interface UpButtonHandler {
    void onUpClicked();
}
