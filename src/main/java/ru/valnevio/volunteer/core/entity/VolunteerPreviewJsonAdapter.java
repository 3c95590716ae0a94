/*
 * Converts a VolunteerPreview to and from a JSON object holding id, given_name, family_name, age
 * and avatar: the Volunteer keys without status, district or counters. fromJson accepts the keys
 * in any order, skips unknown ones and rejects explicit nulls. After the object ends, it throws
 * for the first missing key. toJson writes the five keys in the order of the options list. String,
 * int and Image adapters are fetched from Moshi once in the constructor and shared by all calls.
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
 * JsonAdapter for {@link VolunteerPreview}.
 */
public final class VolunteerPreviewJsonAdapter extends JsonAdapter<VolunteerPreview> {
    /**
     * Position in this list is the selectName result handled in fromJson, so id is 0 and avatar is
     * 4.
     */
    public final JsonReader.Options options = JsonReader.Options.of("id", "given_name", "family_name", "age", "avatar");
    public final JsonAdapter<Image> imageAdapter;
    public final JsonAdapter<Integer> intAdapter;
    public final JsonAdapter<String> stringAdapter;

    @Override
    public VolunteerPreview fromJson(JsonReader reader) throws IOException {
        String id = null;
        String givenName = null;
        String familyName = null;
        Integer age = null;
        Image avatar = null;
        reader.beginObject();
        while (true) {

            if (!reader.hasNext()) break;
            // Unknown keys give -1 and go to the else branch. A matched key falls into the switch,
            // where each case uses continue to return to the hasNext check.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                switch (selectName) {
                    case 0:
                        id = this.stringAdapter.fromJson(reader);
                        if (id == null) {
                            throw new JsonDataException("Non-null value 'id' was null at " + reader.getPath());
                        }
                        continue;
                    case 1:
                        givenName = this.stringAdapter.fromJson(reader);
                        if (givenName == null) {
                            throw new JsonDataException("Non-null value 'givenName' was null at " + reader.getPath());
                        }
                        continue;
                    case 2:
                        familyName = this.stringAdapter.fromJson(reader);
                        if (familyName == null) {
                            throw new JsonDataException("Non-null value 'familyName' was null at " + reader.getPath());
                        }
                        continue;
                    case 3:
                        // A null age throws here. Otherwise the value is reboxed into age, so null
                        // keeps meaning the key was never seen.
                        Integer ageResult = this.intAdapter.fromJson(reader);
                        if (ageResult != null) {
                            age = Integer.valueOf(ageResult.intValue());
                        } else {
                            throw new JsonDataException("Non-null value 'age' was null at " + reader.getPath());
                        }
                        continue;
                    case 4:
                        avatar = this.imageAdapter.fromJson(reader);
                        if (avatar == null) {
                            throw new JsonDataException("Non-null value 'avatar' was null at " + reader.getPath());
                        }
                        continue;
                }
            } else {
                // selectName does not consume a name it fails to match, so the name is skipped
                // explicitly before the value.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // With id present but both age and avatar missing, this chain throws for age, because the
        // checks follow the order of the options.
        if (id == null) {
            throw new JsonDataException("Required property 'id' missing at " + reader.getPath());
        } else if (givenName == null) {
            throw new JsonDataException("Required property 'givenName' missing at " + reader.getPath());
        } else if (familyName == null) {
            throw new JsonDataException("Required property 'familyName' missing at " + reader.getPath());
        } else if (age == null) {
            throw new JsonDataException("Required property 'age' missing at " + reader.getPath());
        } else {
            // age is non-null on this branch, so unboxing cannot throw.
            int ageValue = age.intValue();
            if (avatar != null) {
                return new VolunteerPreview(id, givenName, familyName, ageValue, avatar);
            }
            throw new JsonDataException("Required property 'avatar' missing at " + reader.getPath());
        }
    }

    /**
     * A null input throws before beginObject, so the writer receives no partial object. The int
     * age is boxed for the primitive int adapter.
     */
    @Override
    public void toJson(JsonWriter writer, VolunteerPreview volunteerPreview) throws IOException {
        if (volunteerPreview == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("id");
        this.stringAdapter.toJson(writer, volunteerPreview.getId());
        writer.name("given_name");
        this.stringAdapter.toJson(writer, volunteerPreview.getGivenName());
        writer.name("family_name");
        this.stringAdapter.toJson(writer, volunteerPreview.getFamilyName());
        writer.name("age");
        this.intAdapter.toJson(writer, Integer.valueOf(volunteerPreview.getAge()));
        writer.name("avatar");
        this.imageAdapter.toJson(writer, volunteerPreview.getAvatar());
        writer.endObject();
    }

    /**
     * The String adapter requested under the name id is also used for given_name and family_name.
     */
    public VolunteerPreviewJsonAdapter(Moshi moshi) {
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "age");
        this.imageAdapter = moshi.adapter(Image.class, EmptySet.INSTANCE, "avatar");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(VolunteerPreview)";
    }
}
