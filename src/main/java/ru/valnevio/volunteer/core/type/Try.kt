package ru.valnevio.volunteer.core.type

import kotlin.coroutines.cancellation.CancellationException

/**
 * The result of work that may fail: its value, or the error it failed with.
 */
sealed class Try<out T> {
    data class Success<out T>(val value: T) : Try<T>()
    data class Failure(val error: Throwable) : Try<Nothing>()
}

/**
 * Runs block and catches what it throws; cancellation is not a failure and passes through.
 */
inline fun <T> toTry(block: () -> T): Try<T> = try {
    Try.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Try.Failure(e)
}

suspend fun <T> (suspend () -> T).toTry(): Try<T> = toTry { this() }
