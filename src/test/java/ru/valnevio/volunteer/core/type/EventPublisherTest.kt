/*
 * Checks that EventPublisher delivers every event, in order, to each subscriber. It also checks
 * that a subscriber stops receiving events once its job is cancelled.
 */
package ru.valnevio.volunteer.core.type

import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class EventPublisherTest {

    @Test
    fun everySubscriberGetsEachEventUntilCancelled() = runBlocking {
        val publisher = EventPublisher<Int>()
        val first = mutableListOf<Int>()
        val second = mutableListOf<Int>()
        // UNDISPATCHED runs each job up to its subscription at once, so both are listening before
        // the first send.
        val firstJob = launch(start = CoroutineStart.UNDISPATCHED) { publisher.subscribe { first += it } }
        val secondJob = launch(start = CoroutineStart.UNDISPATCHED) { publisher.subscribe { second += it } }

        // OneSignal sends from its own thread.
        thread { publisher.send(1); publisher.send(2) }.join()
        // Yields to the subscriber coroutines until both have each event. Once the first job is
        // cancelled, only the second must receive 3.
        withTimeout(5_000) { while (first.size < 2 || second.size < 2) yield() }
        firstJob.cancel()
        publisher.send(3)
        withTimeout(5_000) { while (second.size < 3) yield() }

        assertEquals(listOf(1, 2), first)
        assertEquals(listOf(1, 2, 3), second)
        secondJob.cancel()
    }
}
