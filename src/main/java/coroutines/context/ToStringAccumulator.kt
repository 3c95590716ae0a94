/*
 * Joins context elements into a comma-separated list, with no separator before the first element.
 */
package coroutines.context

import kotlin.coroutines.CoroutineContext.Element

internal object ToStringAccumulator : (String, Element) -> String {
    override fun invoke(acc: String, element: Element): String {
        return if(acc.isEmpty()) {
            element.toString()
        } else {
            "$acc, $element"
        }
    }
}
