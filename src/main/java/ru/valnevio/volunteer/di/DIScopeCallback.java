/*
 * Declares one no-argument callback that implementers supply and that returns nothing.
 */
package ru.valnevio.volunteer.di;

public interface DIScopeCallback {

    void onCloseDIScope();

}
