/*
 * Converts between a Report and a JSON object with two keys: images, a list of strings, and
 * details, a string. Both values go through adapters fetched from Moshi in the constructor.
 * fromJson reads the keys in any order, keeps the last value seen for each and ignores unknown
 * keys. It builds the Report only when both keys were present and non-null. toJson writes the two
 * keys back in a fixed order.
 */
package ru.valnevio.volunteer.core.entity;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.EmptySet;

/**
 * JsonAdapter for {@link Report}.
 */
public final class ReportJsonAdapter extends JsonAdapter<Report> {
    /**
     * The order here fixes the indexes selectName returns: 0 is images, 1 is details and -1 is any
     * other key.
     */
    public final JsonReader.Options options = JsonReader.Options.of(new String[]{"images", "details"});
    public final JsonAdapter<List<String>> listOfStringAdapter;
    public final JsonAdapter<String> stringAdapter;

    @Override
    public Report fromJson(JsonReader reader) throws IOException {
        List<String> images = null;
        String details = null;
        reader.beginObject();
        while (true) {

            if (!reader.hasNext()) break;
            switch (reader.selectName(this.options)) {
                case -1:
                    // selectName leaves an unmatched name unread, so it is skipped here first, and
                    // then its value, whatever its shape, is discarded.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    images = this.listOfStringAdapter.fromJson(reader);
                    if (images == null) {
                        throw new JsonDataException("Non-null value 'images' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    details = this.stringAdapter.fromJson(reader);
                    if (details == null) {
                        throw new JsonDataException("Non-null value 'details' was null at " + reader.getPath());
                    }
                    break;
            }
        }
        reader.endObject();
        // Both locals start null and an explicit null already threw, so null here means the key
        // never appeared. Because images is checked first, an object missing both keys reports
        // images.
        if (images == null) {
            throw new JsonDataException("Required property 'images' missing at " + reader.getPath());
        } else if (details != null) {
            return new Report(images, details);
        } else {
            throw new JsonDataException("Required property 'details' missing at " + reader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, Report report) throws IOException {
        if (report == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("images");
        this.listOfStringAdapter.toJson(writer, report.getImages());
        writer.name("details");
        this.stringAdapter.toJson(writer, report.getDetails());
        writer.endObject();
    }

    public ReportJsonAdapter(Moshi moshi) {
        this.listOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{String.class}), EmptySet.INSTANCE, "images");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "details");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Report)";
    }
}
