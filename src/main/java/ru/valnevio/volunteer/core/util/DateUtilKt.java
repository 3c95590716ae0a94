/*
 * Extension helpers on Date: whole days elapsed until now, splitting into calendar fields, and
 * formatting for display in the default locale.
 */
package ru.valnevio.volunteer.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;
import kotlin.text.StringsKt;

public final class DateUtilKt {
    public final static long daysUntilNow(Date date) {
        if (date == null) throw new NullPointerException("$this$daysUntilNow");

        Date today = (new Date());
        long diff = today.getTime() - date.getTime();

        // toDays truncates toward zero, so 36 hours ago gives 1, and a date in the future gives
        // zero or a negative count.
        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    public final static Triple<Integer, Integer, Integer> getParts(Date date) {
        if (date == null) throw new NullPointerException("$this$getParts");

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());

        // Month is Calendar's zero-based value, matching what DateUtil.createDate expects.
        return new Triple<>(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
    }

    public final static String toDisplayString(Date date) {
        if (date == null) throw new NullPointerException("$this$toDisplayString");

        String dateStr = (new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())).format(date);
        // Drops the leading zero of a single-digit day, turning "05 …" into "5 …".
        if (StringsKt.startsWith(dateStr, "0", false)) {
            dateStr = dateStr.substring(1);
        }

        return dateStr;
    }
}
