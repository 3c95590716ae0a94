/*
 * Does the same two-step run of block on receiver as ContextualSuspendRunner, but builds on
 * RestrictedContinuationImpl and so takes no context of its own. The first resume rethrows any
 * failure and starts block with this object as its continuation. The second resume returns the
 * value block resumed with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package coroutines.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Continuation that calls [block] on [receiver] when first resumed
 * and hands the result on when resumed again.
 */
internal class SuspendLambdaRunner<R, T>(
    capturedCompletion: Continuation<T>,
    completion: Continuation<Any?>,
    private val block: suspend R.() -> T,
    private val receiver: R,
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // Set before block starts, so if block suspends, its later resume is treated as
                // the result step.
                label = 1
                result.getOrThrow()
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
