/*
 * Pairs the button's single available action, Complete or None, with a busy flag.
 */
package ru.valnevio.volunteer.feature.application.items

data class DApplicationButtonState(
	val action: AvailableAction,
	val isInProgress: Boolean
) {

	enum class AvailableAction {
		Complete,
		None
	}
}
