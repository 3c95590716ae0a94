/*
 * Describes a change to one application: its new contents, or its removal by identifier.
 */
package ru.valnevio.volunteer.feature.application.volunteer

import ru.valnevio.volunteer.core.entity.DApplication

sealed class ApplicationEvent {
    data class Changed(val application: DApplication): ApplicationEvent()
    data class Removed(val applicationId: String): ApplicationEvent()
}
