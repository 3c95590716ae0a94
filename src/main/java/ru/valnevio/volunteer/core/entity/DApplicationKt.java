/*
 * Maps a DApplication.Type to its lowercase request string.
 */
package ru.valnevio.volunteer.core.entity;

import kotlin.NoWhenBranchMatchedException;

public final class DApplicationKt {
    /**
     * Any other constant throws NoWhenBranchMatchedException; a null argument throws
     * NullPointerException at the switch.
     */
    public static final String toRequestString(DApplication.Type type) {
        switch (type) {
            case Actual:
                return "actual";
            case Closed:
                return "closed";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
