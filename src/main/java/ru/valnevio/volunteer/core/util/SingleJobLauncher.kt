package ru.valnevio.volunteer.core.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Runs one job at a time: starting a job cancels the one started before.
 */
class SingleJobLauncher {

    private var job: Job? = null

    /**
     * Runs block as a child of the calling coroutine and returns when it ends or is cancelled.
     */
    suspend fun switchJob(block: suspend () -> Unit) = coroutineScope {
        job?.cancel()
        job = launch { block() }
    }
}
