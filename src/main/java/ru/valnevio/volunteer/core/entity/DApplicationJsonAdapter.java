/*
 * Converts between JSON objects and DApplication values through Moshi. The constructor resolves
 * one delegate adapter per field type from the given Moshi instance and builds the key table.
 * fromJson walks the object key by key, hands each value to its delegate and keeps it in a local,
 * then checks that every required field arrived before it builds the result. toJson writes the
 * same nine keys back in a fixed order. Where a JSON key differs from the property name, as
 * created_at does from createdAt, the mapping lives in options and in the names written by toJson.
 */
package ru.valnevio.volunteer.core.entity;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Date;

import kotlin.collections.EmptySet;

import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

/**
 * Every field is final and set once in the constructor, so one instance serves any number of reads
 * and writes.
 */
public final class DApplicationJsonAdapter extends JsonAdapter<DApplication> {
    /**
     * Key table for selectName: the position of each name here is the case number fromJson
     * switches on, so reordering these strings without reordering the cases would send values into
     * the wrong fields.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Dweller> dwellerAdapter;
    public final JsonAdapter<SelectableValue> selectableValueAdapter;
    /**
     * Both string adapters come from the same lookup of String.class; whether null is accepted is
     * decided by the checks in fromJson, not by the adapter.
     */
    public final JsonAdapter<String> nullableStringAdapter;
    /**
     * The two Date adapters are likewise the same lookup: nullableDateAdapter serves the optional
     * date key and dateAdapter the required created_at key.
     */
    public final JsonAdapter<Date> nullableDateAdapter;
    public final JsonAdapter<Date> dateAdapter;
    public final JsonAdapter<DApplication.Status> statusAdapter;

    public DApplicationJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of("id", "author", "category", "details", "district", "address", "date", "created_at", "status");
        // The third argument is a property label passed to the lookup; the JSON keys actually read
        // come only from options.
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
        this.dwellerAdapter = moshi.adapter(Dweller.class, EmptySet.INSTANCE, "author");
        this.selectableValueAdapter = moshi.adapter(SelectableValue.class, EmptySet.INSTANCE, "category");
        this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "address");
        this.nullableDateAdapter = moshi.adapter(Date.class, EmptySet.INSTANCE, "date");
        this.dateAdapter = moshi.adapter(Date.class, EmptySet.INSTANCE, "createdAt");
        this.statusAdapter = moshi.adapter(DApplication.Status.class, EmptySet.INSTANCE, "status");
    }

    @Override
    public DApplication fromJson(JsonReader jsonReader) throws IOException {
        // Locals start at null, so a required local that is still null after the loop means its
        // key never appeared; a key sent twice keeps its last value.
        jsonReader.beginObject();
        String id = null;
        Dweller author = null;
        SelectableValue category = null;
        String details = null;
        SelectableValue district = null;
        String address = null;
        Date date = null;
        Date createdAt = null;
        DApplication.Status status = null;
        while (jsonReader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 without
            // consuming the name, which is why the -1 case calls skipName before skipValue.
            switch (jsonReader.selectName(this.options)) {
                // Unknown keys are skipped together with their values, so extra keys do not fail
                // the parse.
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    id = this.stringAdapter.fromJson(jsonReader);
                    // An explicit JSON null for a required key fails at once with the reader's
                    // current path, rather than counting as absent.
                    if (id == null) {
                        throw new JsonDataException("Non-null value 'id' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 1:
                    author = this.dwellerAdapter.fromJson(jsonReader);
                    if (author == null) {
                        throw new JsonDataException("Non-null value 'author' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 2:
                    category = this.selectableValueAdapter.fromJson(jsonReader);
                    if (category == null) {
                        throw new JsonDataException("Non-null value 'category' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 3:
                    details = this.stringAdapter.fromJson(jsonReader);
                    if (details == null) {
                        throw new JsonDataException("Non-null value 'details' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 4:
                    district = this.selectableValueAdapter.fromJson(jsonReader);
                    if (district == null) {
                        throw new JsonDataException("Non-null value 'district' was null at " + jsonReader.getPath());
                    }
                    continue;
                // address and date accept null and may be missing; either way they reach the
                // constructor as null.
                case 5:
                    address = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 6:
                    date = this.nullableDateAdapter.fromJson(jsonReader);
                    break;
                case 7:
                    createdAt = this.dateAdapter.fromJson(jsonReader);
                    if (createdAt == null) {
                        throw new JsonDataException("Non-null value 'createdAt' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 8:
                    status = this.statusAdapter.fromJson(jsonReader);
                    if (status == null) {
                        throw new JsonDataException("Non-null value 'status' was null at " + jsonReader.getPath());
                    }
                    continue;
            }
        }
        jsonReader.endObject();
        // Required fields are checked in constructor order and only the first missing one is
        // reported: for {"id":"1"} the error names 'author' even though six required keys are
        // absent.
        if (id == null) {
            throw new JsonDataException("Required property 'id' missing at " + jsonReader.getPath());
        } else if (author == null) {
            throw new JsonDataException("Required property 'author' missing at " + jsonReader.getPath());
        } else if (category == null) {
            throw new JsonDataException("Required property 'category' missing at " + jsonReader.getPath());
        } else if (details == null) {
            throw new JsonDataException("Required property 'details' missing at " + jsonReader.getPath());
        } else if (district == null) {
            throw new JsonDataException("Required property 'district' missing at " + jsonReader.getPath());
        } else if (createdAt == null) {
            throw new JsonDataException("Required property 'createdAt' missing at " + jsonReader.getPath());
        } else if (status != null) {
            return new DApplication(id, author, category, details, district, address, date, createdAt, status);
        } else {
            throw new JsonDataException("Required property 'status' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, DApplication application) throws IOException {
        // A null value is refused with NullPointerException; a caller that must write null has to
        // use nullSafe() on this adapter, as the message says.
        if (application != null) {
            jsonWriter.beginObject();
            jsonWriter.name("id");
            this.stringAdapter.toJson(jsonWriter, application.getId());
            jsonWriter.name("author");
            this.dwellerAdapter.toJson(jsonWriter, application.getAuthor());
            jsonWriter.name("category");
            this.selectableValueAdapter.toJson(jsonWriter, application.getCategory());
            jsonWriter.name("details");
            this.stringAdapter.toJson(jsonWriter, application.getDetails());
            jsonWriter.name("district");
            this.selectableValueAdapter.toJson(jsonWriter, application.getDistrict());
            // Optional keys are named on every write; what appears for a null value is left to the
            // delegate adapter and the writer's settings.
            jsonWriter.name("address");
            this.nullableStringAdapter.toJson(jsonWriter, application.getAddress());
            jsonWriter.name("date");
            this.nullableDateAdapter.toJson(jsonWriter, application.getDate());
            // The written key is created_at, matching options, so the output reads back through
            // fromJson.
            jsonWriter.name("created_at");
            this.dateAdapter.toJson(jsonWriter, application.getCreatedAt());
            jsonWriter.name("status");
            this.statusAdapter.toJson(jsonWriter, application.getStatus());
            jsonWriter.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(DApplication)";
    }
}
