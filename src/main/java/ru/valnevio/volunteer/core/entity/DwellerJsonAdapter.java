/*
 * Reads and writes Dweller values as JSON objects with the keys id, given_name, family_name and
 * phone through Moshi. fromJson collects each known key into a local through the delegate adapters
 * and skips unknown keys. It then requires id, given_name and family_name, while phone is optional
 * and may be null. toJson emits all four keys in that order and refuses a null Dweller.
 */
package ru.valnevio.volunteer.core.entity;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class DwellerJsonAdapter extends JsonAdapter<Dweller> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    /**
     * Same String.class lookup as stringAdapter; only phone uses it, and fromJson does no null
     * check on its result.
     */
    public final JsonAdapter<String> nullableStringAdapter;

    public DwellerJsonAdapter(Moshi moshi) {
        // The order here fixes the numbers compared in fromJson: 0 id, 1 given_name, 2
        // family_name, 3 phone.
        this.options = JsonReader.Options.of("id", "given_name", "family_name", "phone");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
        this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "phone");
    }

    @Override
    public Dweller fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String id = null;
        String givenName = null;
        String familyName = null;
        String phone = null;
        while (jsonReader.hasNext()) {
            // The nested ifs act as a switch on this index; -1 means the name matched nothing and
            // was not consumed, and the final else handles it.
            int index = jsonReader.selectName(this.options);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // No index above 3 can occur, since options holds four names, so no
                            // further branch is needed.
                            if (index == 3) {
                                phone = this.nullableStringAdapter.fromJson(jsonReader);
                            }
                        } else {
                            familyName = this.stringAdapter.fromJson(jsonReader);
                            // A JSON null for the given or family name is an error right here,
                            // while a missing key is only reported after the loop.
                            if (familyName == null) {
                                throw new JsonDataException("Non-null value 'familyName' was null at " + jsonReader.getPath());
                            }
                        }
                    } else {
                        givenName = this.stringAdapter.fromJson(jsonReader);
                        if (givenName == null) {
                            throw new JsonDataException("Non-null value 'givenName' was null at " + jsonReader.getPath());
                        }
                    }
                } else {
                    id = this.stringAdapter.fromJson(jsonReader);
                    if (id == null) {
                        throw new JsonDataException("Non-null value 'id' was null at " + jsonReader.getPath());
                    }
                }
            } else {
                jsonReader.skipName();
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Checks run id, givenName, familyName, so for {"phone":null} the message names 'id'.
        if (id == null) {
            throw new JsonDataException("Required property 'id' missing at " + jsonReader.getPath());
        } else if (givenName == null) {
            throw new JsonDataException("Required property 'givenName' missing at " + jsonReader.getPath());
        } else if (familyName != null) {
            return new Dweller(id, givenName, familyName, phone);
        } else {
            throw new JsonDataException("Required property 'familyName' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Dweller dweller) throws IOException {
        // A null input throws instead of writing JSON null; wrapping this adapter with nullSafe()
        // handles that case.
        if (dweller != null) {
            jsonWriter.beginObject();
            jsonWriter.name("id");
            this.stringAdapter.toJson(jsonWriter, dweller.getId());
            jsonWriter.name("given_name");
            this.stringAdapter.toJson(jsonWriter, dweller.getGivenName());
            jsonWriter.name("family_name");
            this.stringAdapter.toJson(jsonWriter, dweller.getFamilyName());
            jsonWriter.name("phone");
            this.nullableStringAdapter.toJson(jsonWriter, dweller.getPhone());
            jsonWriter.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Dweller)";
    }
}
