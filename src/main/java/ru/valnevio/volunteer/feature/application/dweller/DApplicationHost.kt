package ru.valnevio.volunteer.feature.application.dweller

/**
 * Actions that DApplicationUi forwards to the fragment hosting it.
 */
interface DApplicationHost {
    fun cancelApplicationClicked()
}
