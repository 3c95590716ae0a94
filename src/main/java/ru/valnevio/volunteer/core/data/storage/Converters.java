/*
 * Maps values for Room columns: a Date to and from an epoch-millisecond Long, and three enum types
 * to and from their ordinal int. A null Date or null Long passes through as null.
 */
package ru.valnevio.volunteer.core.data.storage;

import java.util.Date;

import androidx.room.TypeConverter;

import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.entity.Volunteer;

public final class Converters {
    @TypeConverter
    public final Date timestampToDate(Long value) {
        return value != null ? new Date(value) : null;
    }

    @TypeConverter
    public final Long dateToTimestamp(Date date) {
        return date != null ? date.getTime() : null;
    }

    @TypeConverter
    public final int applicationTypeToInt(DApplication.Type type) {
        // The stored value is the constant's position, so reordering or inserting constants in
        // DApplication.Type changes what existing rows mean. A null argument throws
        // NullPointerException.
        return type.ordinal();
    }

    @TypeConverter
    public final int applicationStatusToInt(DApplication.Status status) {
        return status.ordinal();
    }

    @TypeConverter
    public final DApplication.Type intToApplicationType(int type) {
        // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException; for
        // example, with three constants, a stored 3 fails.
        return DApplication.Type.values()[type];
    }

    @TypeConverter
    public final DApplication.Status intToApplicationStatus(int status) {
        return DApplication.Status.values()[status];
    }

    @TypeConverter
    public final int volunteerStatusToInt(Volunteer.Status status) {
        return status.ordinal();
    }

    @TypeConverter
    public final Volunteer.Status intToVolunteerStatus(int status) {
        return Volunteer.Status.values()[status];
    }
}
