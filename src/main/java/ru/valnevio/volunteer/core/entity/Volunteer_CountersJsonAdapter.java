/*
 * Reads and writes Volunteer.Counters as a JSON object with three integer keys: applications,
 * points and month_rating, the last mapped to the rating property. fromJson accepts the keys in
 * any order, skips others and throws on an explicit null. After the object closes, it throws for
 * the first of the three that never appeared. toJson writes all three in the same order. A single
 * int adapter from Moshi decodes every value.
 */
package ru.valnevio.volunteer.core.entity;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;

/**
 * JsonAdapter for {@link Volunteer.Counters}.
 */

public final class Volunteer_CountersJsonAdapter extends JsonAdapter<Volunteer.Counters> {
    /**
     * Set in the constructor. Index 0 is applications, 1 is points and 2 is month_rating, matching
     * the cases in fromJson.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<Integer> intAdapter;

    @Override
    public Volunteer.Counters fromJson(JsonReader reader) throws IOException {
        Integer applications = null;
        Integer points = null;
        Integer rating = null;
        reader.beginObject();
        while (true) {

            if (!reader.hasNext()) break;
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // All three cases share one boxed local. Each case copies it into its own
                    // field only after the null check, so the fields stay null until their key
                    // arrives.
                    Integer boxed = this.intAdapter.fromJson(reader);
                    if (boxed != null) {
                        applications = Integer.valueOf(boxed.intValue());
                    } else {
                        throw new JsonDataException("Non-null value 'applications' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    boxed = this.intAdapter.fromJson(reader);
                    if (boxed != null) {
                        points = Integer.valueOf(boxed.intValue());
                    } else {
                        throw new JsonDataException("Non-null value 'points' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    boxed = this.intAdapter.fromJson(reader);
                    if (boxed != null) {
                        rating = Integer.valueOf(boxed.intValue());
                    } else {
                        // The message names rating, although the JSON key is month_rating.
                        throw new JsonDataException("Non-null value 'rating' was null at " + reader.getPath());
                    }
                    break;
            }
        }
        reader.endObject();
        // Each count is unboxed right after its own null check, so a missing applications key
        // throws before points or rating are looked at.
        if (applications == null) {
            throw new JsonDataException("Required property 'applications' missing at " + reader.getPath());
        }
        int applicationsValue = applications.intValue();
        if (points == null) {
            throw new JsonDataException("Required property 'points' missing at " + reader.getPath());
        }
        int pointsValue = points.intValue();
        if (rating != null) {
            return new Volunteer.Counters(applicationsValue, pointsValue, rating.intValue());
        }
        throw new JsonDataException("Required property 'rating' missing at " + reader.getPath());
    }

    @Override
    public void toJson(JsonWriter writer, Volunteer.Counters counters) throws IOException {
        if (counters == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("applications");
        this.intAdapter.toJson(writer, Integer.valueOf(counters.getApplications()));
        writer.name("points");
        this.intAdapter.toJson(writer, Integer.valueOf(counters.getPoints()));
        // Written as month_rating, the same key fromJson matches at index 2, so reading this
        // output back yields the same rating.
        writer.name("month_rating");
        this.intAdapter.toJson(writer, Integer.valueOf(counters.getRating()));
        writer.endObject();
    }

    public Volunteer_CountersJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of("applications", "points", "month_rating");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "applications");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Volunteer.Counters)";
    }
}
