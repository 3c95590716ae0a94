package ru.valnevio.volunteer.core.type

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.Channel

/**
 * Hands each event to every current subscriber. An event sent while nobody subscribes is lost.
 */
open class EventPublisher<T> {

    private val subscribers = CopyOnWriteArrayList<Channel<T>>()

    /**
     * Does not suspend and may be called from any thread.
     */
    fun send(value: T) {
        subscribers.forEach { it.trySend(value) }
    }

    /**
     * Calls onEvent in the caller's coroutine for each event, until that coroutine is cancelled.
     */
    suspend fun subscribe(onEvent: (T) -> Unit) {
        val channel = Channel<T>(Channel.UNLIMITED)
        subscribers.add(channel)
        try {
            for (value in channel) onEvent(value)
        } finally {
            subscribers.remove(channel)
        }
    }
}
