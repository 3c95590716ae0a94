package ru.valnevio.volunteer

import ru.valnevio.volunteer.core.type.EventPublisher

/**
 * Asks the open screens to reload their data, e.g. when a push notification arrives.
 */
class RefreshPublisher : EventPublisher<Unit>()
