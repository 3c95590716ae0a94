/*
 * Builds a coroutine context as a left-leaning chain in which each node pairs one element with the
 * context to its left, and the code expects the innermost left to be a single Element. get walks
 * from the newest element leftwards, while fold visits the oldest element first. minusKey rebuilds
 * only the nodes above the removed element. Equality checks that the two chains have the same size
 * and that each element of one is stored under its key in the other.
 */
package coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

internal class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element,
) : CoroutineContext, Serializable {
    /**
     * Checks whether every element of [context] is the element this context holds for its key.
     */
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            // One key mapped to a different element in this context is enough to make the two
            // contexts unequal.
            if (get(cur.element.key) != cur.element) return false
            val next = cur.left
            if (next is CombinedContext) cur = next
            else return get((next as Element).key) == next // the only Element left
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // When this node holds the key, dropping it leaves exactly the left chain.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Nothing was removed below, so the node is reused instead of copied.
            newLeft === left -> this
            newLeft === kotlin.coroutines.EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    /**
     * The number of elements held in this context.
     */
    private fun size(): Int {
        var cur = this
        // Starts at 2 because the innermost node holds its element plus an Element on its left; a
        // chain of three nodes gives 4.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean = this === other ||
            other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("", ToStringAccumulator) + "]"
}
