/*
 * Maps VolunteerVerificationResult to and from a JSON object with the keys token and user through
 * Moshi. The constructor prepares the key table and two delegate adapters. toJson always writes
 * both keys. fromJson requires a non-null token, while user stays null if it is absent or JSON
 * null. Here each property has the same name as its JSON key.
 */
package ru.valnevio.volunteer.feature.auth.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.Volunteer;

public final class VolunteerVerificationResultJsonAdapter extends JsonAdapter<VolunteerVerificationResult> {
    /**
     * Index 0 is token and index 1 is user, matching the values tested in fromJson.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Volunteer> nullableVolunteerAdapter;

    public VolunteerVerificationResultJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("token", "user");
        Intrinsics.checkExpressionValueIsNotNull(options, "JsonReader.Options.of(\"token\", \"user\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "token");
        Intrinsics.checkExpressionValueIsNotNull(stringAdapter, "moshi.adapter<String>(St…ions.emptySet(), \"token\")");
        this.stringAdapter = stringAdapter;
        JsonAdapter<Volunteer> nullableVolunteerAdapter = moshi.adapter(Volunteer.class, EmptySet.INSTANCE, "user");
        Intrinsics.checkExpressionValueIsNotNull(nullableVolunteerAdapter, "moshi.adapter<Volunteer?…tions.emptySet(), \"user\")");
        this.nullableVolunteerAdapter = nullableVolunteerAdapter;
    }

    @Override
    public void toJson(JsonWriter writer, VolunteerVerificationResult value) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        // A null result object is refused; wrap this adapter with nullSafe() to emit JSON null
        // instead.
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("token");
            this.stringAdapter.toJson(writer, value.getToken());
            writer.name("user");
            // user may be null, so it is written through the nullable Volunteer adapter.
            this.nullableVolunteerAdapter.toJson(writer, value.getUser());
            writer.endObject();
        }
    }

    @Override
    public VolunteerVerificationResult fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        reader.beginObject();
        String token = null;
        Volunteer user = null;
        while (reader.hasNext()) {
            // selectName gives the key's position in options, or -1 for any other key; such a key
            // is skipped together with its value, so unknown fields are ignored.
            int i = reader.selectName(this.options);
            if (i == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (i != 0) {
                if (i != 1) {
                    continue;
                } else {
                    user = this.nullableVolunteerAdapter.fromJson(reader);
                }
            } else {
                token = this.stringAdapter.fromJson(reader);
                // An explicit JSON null token fails here at once with the current path, before the
                // missing-token check after the loop.
                if (token == null) {
                    throw new JsonDataException("Non-null value 'token' was null at " + reader.getPath());
                }
            }
        }
        reader.endObject();
        // If token is still null here, the key never appeared; for example, an object with only
        // user fails with the missing-property message.
        if (token != null) {
            return new VolunteerVerificationResult(token, user);
        }
        throw new JsonDataException("Required property 'token' missing at " + reader.getPath());
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(" + "VolunteerVerificationResult" + ")";
    }
}
