/*
 * Event publisher bound to ApplicationEvent; ReportStoreFactory takes it from the DI scope and
 * passes it to each ReportStore.
 */
package ru.valnevio.volunteer.feature.application.volunteer;

import ru.valnevio.volunteer.core.type.EventPublisher;

public final class ApplicationEventPublisher extends EventPublisher<ApplicationEvent> {
}
