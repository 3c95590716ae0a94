/*
 * Maps Feedback to and from a JSON object with the keys participants, mark and details through
 * Moshi. fromJson reads each key with its delegate and skips unknown keys. All three keys are
 * required and must not be null. toJson writes them back in the same order. mark travels as a JSON
 * number decoded by the int adapter and stays boxed while reading so that its absence can be
 * detected.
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

public final class FeedbackJsonAdapter extends JsonAdapter<Feedback> {
    public final JsonReader.Options options;
    public final JsonAdapter<List<String>> listOfStringAdapter;
    public final JsonAdapter<Integer> intAdapter;
    public final JsonAdapter<String> stringAdapter;

    public FeedbackJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of("participants", "mark", "details");
        // Types.newParameterizedType builds the List<String> type, so Moshi resolves an adapter
        // that knows the element type rather than a raw list.
        this.listOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{String.class}), EmptySet.INSTANCE, "participants");
        // Integer.TYPE requests the primitive int adapter; its result still arrives boxed, so the
        // null checks below can test it.
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "mark");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "details");
    }

    @Override
    public Feedback fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        List<String> participants = null;
        String details = null;
        // mark is an Integer rather than an int so that null can mean not yet seen, apart from any
        // real number such as 0.
        Integer mark = null;
        while (jsonReader.hasNext()) {
            int index = jsonReader.selectName(this.options);
            // -1 marks an unknown key; indexes 0 to 2 follow the order in options.
            if (index != -1) {
                if (index == 0) {
                    participants = this.listOfStringAdapter.fromJson(jsonReader);
                    // participants must be a list, not JSON null; an empty list [] passes this
                    // check.
                    if (participants == null) {
                        throw new JsonDataException("Non-null value 'participants' was null at " + jsonReader.getPath());
                    }
                } else if (index == 1) {
                    mark = this.intAdapter.fromJson(jsonReader);
                    if (mark == null) {
                        throw new JsonDataException("Non-null value 'mark' was null at " + jsonReader.getPath());
                    }
                } else if (index == 2) {
                    details = this.stringAdapter.fromJson(jsonReader);
                    if (details == null) {
                        throw new JsonDataException("Non-null value 'details' was null at " + jsonReader.getPath());
                    }
                }
            } else {
                jsonReader.skipName();
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Missing keys are reported in the order participants, mark, details, so {"details":"x"}
        // fails on 'participants'.
        if (participants == null) {
            throw new JsonDataException("Required property 'participants' missing at " + jsonReader.getPath());
        } else if (mark == null) {
            throw new JsonDataException("Required property 'mark' missing at " + jsonReader.getPath());
        } else if (details != null) {
            // mark is unboxed here; it cannot be null at this point, because a null read already
            // threw and a missing key threw just above.
            return new Feedback(participants, mark.intValue(), details);
        } else {
            throw new JsonDataException("Required property 'details' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Feedback feedback) throws IOException {
        if (feedback != null) {
            jsonWriter.beginObject();
            jsonWriter.name("participants");
            this.listOfStringAdapter.toJson(jsonWriter, feedback.getParticipants());
            jsonWriter.name("mark");
            // The int mark is boxed to fit the Integer-typed adapter.
            this.intAdapter.toJson(jsonWriter, Integer.valueOf(feedback.getMark()));
            jsonWriter.name("details");
            this.stringAdapter.toJson(jsonWriter, feedback.getDetails());
            jsonWriter.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Feedback)";
    }
}
