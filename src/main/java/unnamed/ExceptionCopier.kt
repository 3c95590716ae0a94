package unnamed

import java.lang.reflect.Constructor
import kotlin.jvm.internal.Lambda

/**
 * Creates a new [Throwable] through [constructor] that carries the given exception as its cause.
 * [kind] selects the constructor shape; returns null if the instance cannot be created.
 */
class ExceptionCopier(
    @JvmField val kind: Int,
    @JvmField val constructor: Any
) : Lambda<Throwable?>(1), (Throwable) -> Throwable? {

    /**
     * Any failure while constructing, casting or calling initCause, such as initCause on an
     * instance whose cause is already set, yields null instead of propagating. An unknown kind
     * throws NullPointerException.
     */
    override fun invoke(e: Throwable): Throwable? =
        when (kind) {
            // (message, cause)
            0 -> runCatching {
                (constructor as Constructor<*>).newInstance(e.message, e) as Throwable
            }.getOrNull()
            // (cause)
            1 -> runCatching {
                (constructor as Constructor<*>).newInstance(e) as Throwable
            }.getOrNull()
            // (message), cause set afterwards
            2 -> runCatching {
                ((constructor as Constructor<*>).newInstance(e.message) as Throwable)
                    .also { it.initCause(e) }
            }.getOrNull()
            // no arguments, cause set afterwards
            3 -> runCatching {
                ((constructor as Constructor<*>).newInstance() as Throwable)
                    .also { it.initCause(e) }
            }.getOrNull()
            else -> throw NullPointerException()
        }
}
