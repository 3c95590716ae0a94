/*
 * Converts between the domain Volunteer and the stored VolunteerRow by passing the same eight
 * fields in the same order. A round trip therefore keeps every value, and nested objects are
 * shared by reference rather than copied.
 */
package ru.valnevio.volunteer.core.data.storage.volunteer;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.Volunteer;

public final class VolunteerRowKt {

    public static final VolunteerRow toDbRow(Volunteer volunteer) {
        Intrinsics.checkParameterIsNotNull(volunteer, "$this$toDbRow");
        return new VolunteerRow(volunteer.getId(), volunteer.getGivenName(), volunteer.getFamilyName(), volunteer.getAge(), volunteer.getStatus(), volunteer.getAvatar(), volunteer.getDistrict(), volunteer.getCounters());
    }

    public static final Volunteer toDomain(VolunteerRow row) {
        Intrinsics.checkParameterIsNotNull(row, "$this$toDomain");
        return new Volunteer(row.getId(), row.getGivenName(), row.getFamilyName(), row.getAge(), row.getStatus(), row.getAvatar(), row.getDistrict(), row.getCounters());
    }
}
