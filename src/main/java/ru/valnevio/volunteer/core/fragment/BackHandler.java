/*
 * Single-method contract for back-press handling; onBack reports its outcome as a boolean.
 */
package ru.valnevio.volunteer.core.fragment;

public interface BackHandler {
    boolean onBack();
}
