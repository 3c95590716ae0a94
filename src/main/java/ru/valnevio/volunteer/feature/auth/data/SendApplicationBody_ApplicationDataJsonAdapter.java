/*
 * Converts SendApplicationBody.ApplicationData to and from a JSON object with Moshi. The
 * constructor looks up the key table and three delegate adapters once, and toJson and fromJson
 * both use them. The position of each key in options must match the case numbers in fromJson. Two
 * fields have wire names that differ from their property names: "category" holds categoryId and
 * "district" holds regionId. Five string fields are required and non-null, while address and date
 * may be null or absent.
 */
package ru.valnevio.volunteer.feature.auth.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Date;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public final class SendApplicationBody_ApplicationDataJsonAdapter extends JsonAdapter<SendApplicationBody.ApplicationData> {
    /**
     * Key table matched by selectName, with index 0 for given_name through index 6 for date;
     * reordering these names means renumbering the switch in fromJson.
     */
    public final JsonReader.Options options;
    /**
     * Delegate for the five required string fields; fromJson rejects any null read through it.
     */
    public final JsonAdapter<String> stringAdapter;
    /**
     * Used for address only; unlike the fields read with stringAdapter, a null result here is
     * kept.
     */
    public final JsonAdapter<String> nullableStringAdapter;
    /**
     * The JSON form of date comes from whatever Date adapter the given Moshi instance supplies.
     */
    public final JsonAdapter<Date> nullableDateAdapter;

    public SendApplicationBody_ApplicationDataJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("given_name", "family_name", "category", "details", "district", "address", "date");
        Intrinsics.checkExpressionValueIsNotNull(options, "JsonReader.Options.of(\"g…rict\", \"address\", \"date\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "givenName");
        Intrinsics.checkExpressionValueIsNotNull(stringAdapter, "moshi.adapter<String>(St….emptySet(), \"givenName\")");
        this.stringAdapter = stringAdapter;
        JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "address");
        Intrinsics.checkExpressionValueIsNotNull(nullableStringAdapter, "moshi.adapter<String?>(S…ns.emptySet(), \"address\")");
        this.nullableStringAdapter = nullableStringAdapter;
        JsonAdapter<Date> nullableDateAdapter = moshi.adapter(Date.class, EmptySet.INSTANCE, "date");
        Intrinsics.checkExpressionValueIsNotNull(nullableDateAdapter, "moshi.adapter<Date?>(Dat…tions.emptySet(), \"date\")");
        this.nullableDateAdapter = nullableDateAdapter;
    }

    @Override
    public void toJson(JsonWriter writer, SendApplicationBody.ApplicationData value) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        // A null object is refused rather than written as JSON null; callers that need JSON null
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            // All seven keys are written in a fixed order, with property names mapped back to wire
            // names (categoryId to category, regionId to district).
            writer.name("given_name");
            this.stringAdapter.toJson(writer, value.getGivenName());
            writer.name("family_name");
            this.stringAdapter.toJson(writer, value.getFamilyName());
            writer.name("category");
            this.stringAdapter.toJson(writer, value.getCategoryId());
            writer.name("details");
            this.stringAdapter.toJson(writer, value.getDetails());
            writer.name("district");
            this.stringAdapter.toJson(writer, value.getRegionId());
            // address and date go through the nullable delegates, so they are passed on even when
            // null.
            writer.name("address");
            this.nullableStringAdapter.toJson(writer, value.getAddress());
            writer.name("date");
            this.nullableDateAdapter.toJson(writer, value.getDate());
            writer.endObject();
        }
    }

    @Override
    public SendApplicationBody.ApplicationData fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        reader.beginObject();
        // Each field starts null, so after the loop null means the key was absent; for required
        // fields a JSON null is already rejected inside the loop.
        String givenName = null;
        String familyName = null;
        String category = null;
        String details = null;
        String district = null;
        String address = null;
        Date date = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Keys not in options are skipped together with their values, so extra fields do
                // not break parsing. A repeated known key is read again, and the later value wins.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    givenName = this.stringAdapter.fromJson(reader);
                    if (givenName == null) {
                        throw new JsonDataException("Non-null value 'givenName' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    familyName = this.stringAdapter.fromJson(reader);
                    if (familyName == null) {
                        throw new JsonDataException("Non-null value 'familyName' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    category = this.stringAdapter.fromJson(reader);
                    if (category == null) {
                        throw new JsonDataException("Non-null value 'categoryId' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    details = this.stringAdapter.fromJson(reader);
                    if (details == null) {
                        throw new JsonDataException("Non-null value 'details' was null at " + reader.getPath());
                    }
                    break;
                case 4:
                    district = this.stringAdapter.fromJson(reader);
                    if (district == null) {
                        throw new JsonDataException("Non-null value 'regionId' was null at " + reader.getPath());
                    }
                    break;
                case 5:
                    // address and date accept an explicit JSON null and also stay null when their
                    // key is missing.
                    address = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 6:
                    date = this.nullableDateAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();
        // Checks run in declaration order, so only the first missing field is reported; for
        // example, an object lacking both details and district fails with 'details'. The path is
        // read after endObject, so it does not point at a key inside the object.
        if (givenName == null) {
            throw new JsonDataException("Required property 'givenName' missing at " + reader.getPath());
        } else if (familyName == null) {
            throw new JsonDataException("Required property 'familyName' missing at " + reader.getPath());
        } else if (category == null) {
            throw new JsonDataException("Required property 'categoryId' missing at " + reader.getPath());
        } else if (details == null) {
            throw new JsonDataException("Required property 'details' missing at " + reader.getPath());
        } else if (district != null) {
            return new SendApplicationBody.ApplicationData(givenName, familyName, category, details, district, address, date);
        } else {
            throw new JsonDataException("Required property 'regionId' missing at " + reader.getPath());
        }
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(" + "SendApplicationBody.ApplicationData" + ")";
    }
}
