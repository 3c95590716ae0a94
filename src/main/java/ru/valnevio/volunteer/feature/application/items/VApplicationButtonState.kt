/*
 * Pairs one button action, Participate, MakeReport or None, with an in-progress flag.
 */
package ru.valnevio.volunteer.feature.application.items

data class VApplicationButtonState(
	val action: AvailableAction,
	val isInProgress: Boolean
) {

	enum class AvailableAction {
		Participate,
		MakeReport,
		None
	}
}
