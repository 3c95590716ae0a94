package jvm.internal

import java.util.Arrays

/**
 * One zero-length array shared by every empty result.
 */
private val EMPTY = arrayOfNulls<Any>(0)

private const val MAX_SIZE = Int.MAX_VALUE - 2

/** Copies the elements of the collection into a new array, tolerating a size that changes while iterating. */
internal fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY

    val it = iterator()
    // size may already be stale; an empty iterator still gives EMPTY.
    if (!it.hasNext()) return EMPTY

    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // grow by half, capped just below Int.MAX_VALUE
            var newSize = (i * 3 + 1) ushr 1
            // Growth is by half: i = 10 gives 15. Once i*3+1 wraps past 32 bits the result is no
            // larger than i, so growth jumps to MAX_SIZE, or fails if already there.
            if (newSize <= i) {
                if (i >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!it.hasNext()) {
            // The collection yielded fewer elements than size; trim to the count read.
            return Arrays.copyOf(result, i)
        }
    }
}

/** Copies the elements into [array] when they fit, otherwise into a new array of the same component type. */
internal fun Collection<*>.toTypedArray(array: Array<Any?>?): Array<Any?> {
    // A null array is rejected as Collection.toArray(T[]) specifies.
    if (array == null) throw NullPointerException()
    val size = size
    if (size == 0) {
        // null at index 0 marks that no elements follow.
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    // Reuse array when it fits; otherwise allocate with its runtime component type so the result
    // keeps the caller's element type.
    var result = if (size <= array.size) {
        array
    } else @Suppress("UNCHECKED_CAST") {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // grow by half, capped just below Int.MAX_VALUE
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!it.hasNext()) {
            if (result === array) {
                // null right after the last element marks the end in a larger array.
                array[i] = null
                return array
            }
            return Arrays.copyOf(result, i)
        }
    }
}
