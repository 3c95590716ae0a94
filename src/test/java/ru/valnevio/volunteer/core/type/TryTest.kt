/*
 * Checks that toTry gives Try.Success with a block's value and Try.Failure with its exception, in
 * both call forms, and lets cancellation through instead of making it a Failure.
 */
package ru.valnevio.volunteer.core.type

import java.io.IOException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TryTest {

    @Test
    fun resultOrErrorOfTheBlock() = runBlocking {
        val error = IOException("offline")
        assertEquals(Try.Success(2), toTry { 1 + 1 })
        assertEquals(Try.Failure(error), toTry { throw error })
        assertEquals(Try.Failure(error), suspend { throw error }.toTry())
    }

    @Test
    fun cancellationIsNoFailure() = runBlocking {
        var result: Try<Unit>? = null
        // UNDISPATCHED runs the block at once up to awaitCancellation, so cancelAndJoin cancels it
        // while it is suspended.
        val job = launch(start = CoroutineStart.UNDISPATCHED) { result = suspend { awaitCancellation() }.toTry() }
        job.cancelAndJoin()
        assertNull(result)
    }
}
