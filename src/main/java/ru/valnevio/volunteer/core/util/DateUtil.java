/*
 * Builds a Date for a given year, zero-based month and day; the time-of-day fields stay at the
 * moment of the call.
 */
package ru.valnevio.volunteer.core.util;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    public static final DateUtil INSTANCE = new DateUtil();

    public final Date createDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        return new Date(cal.getTimeInMillis());
    }
}
