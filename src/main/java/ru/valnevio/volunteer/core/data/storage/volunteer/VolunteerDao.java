/*
 * Declares the suspending storage operations for volunteers: save one row, and load one row by id,
 * with the result delivered through the continuation.
 */
package ru.valnevio.volunteer.core.data.storage.volunteer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface VolunteerDao {

    Object insertVolunteer(final VolunteerRow volunteer, final Continuation<? super Unit> continuation);

    Object getVolunteer(final String id, final Continuation<? super VolunteerRow> continuation);
}
