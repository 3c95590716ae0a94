package ru.valnevio.volunteer.core.data.network;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class DateAdapter {
    /**
     * Date only: the time of day is dropped when writing, and parsed dates fall at midnight. One
     * formatter instance is shared by every call on this adapter, so the calls take turns on it.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public DateAdapter() {
        // Dates are read and written at offset zero. 2020-05-01 parses to that day's midnight UTC,
        // whatever the device zone.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC+0"));
    }

    @FromJson
    public final synchronized Date fromJson(String string) throws ParseException {
        if (string != null) {
            // Unparseable text throws ParseException rather than returning null.
            Date date = this.dateFormat.parse(string);
            if (date != null) {
                return date;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(string, "string");
        throw null;
    }

    @ToJson
    public final synchronized String toJson(Date date) {
        if (date != null) {
            String format = this.dateFormat.format(date);
            Intrinsics.checkExpressionValueIsNotNull(format, "dateFormat.format(date)");
            return format;
        }
        Intrinsics.checkParameterIsNotNull(date, "date");
        throw null;
    }
}
