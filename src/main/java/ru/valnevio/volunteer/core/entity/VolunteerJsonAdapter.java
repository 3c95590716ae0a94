/*
 * Maps a Volunteer to and from a JSON object with eight keys: id, given_name, family_name, age,
 * status, avatar, district and counters. The last four go through adapters for Volunteer.Status,
 * Image, SelectableValue and Volunteer.Counters, all looked up from Moshi. fromJson reads keys in
 * any order, discards unknown ones and rejects any known key whose value decodes to null. After
 * the object closes, it throws for the first required key, in declaration order, that never
 * appeared. toJson writes all eight keys in that same order. Error messages use camel-case
 * property names such as givenName, not the snake_case JSON keys.
 */
package ru.valnevio.volunteer.core.entity;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;

import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

/**
 * JsonAdapter for {@link Volunteer}.
 */
public final class VolunteerJsonAdapter extends JsonAdapter<Volunteer> {
    /**
     * The index in this list is the case number in fromJson; for example, family_name yields 2.
     * Reordering it without changing the switch would store values in the wrong fields.
     */
    public final JsonReader.Options options = JsonReader.Options.of(new String[]{"id", "given_name", "family_name", "age", "status", "avatar", "district", "counters"});
    public final JsonAdapter<Volunteer.Counters> countersAdapter;
    public final JsonAdapter<Image> imageAdapter;
    /**
     * Built for primitive int, so the int age is boxed on the way out and unboxed after the null
     * check on the way in.
     */
    public final JsonAdapter<Integer> intAdapter;
    public final JsonAdapter<SelectableValue> selectableValueAdapter;
    public final JsonAdapter<Volunteer.Status> statusAdapter;
    /**
     * One String adapter serves id, given_name and family_name, and the field name passed to
     * moshi.adapter is id for all three.
     */
    public final JsonAdapter<String> stringAdapter;

    @Override
    public Volunteer fromJson( JsonReader reader ) throws IOException {
        // Each local stays null until its key is read. Since explicit nulls throw during the scan,
        // null after the loop means the key was absent.
        String id = null;
        String givenName = null;
        String familyName = null;
        Integer age = null;
        Volunteer.Status status = null;
        Image avatar = null;
        SelectableValue district = null;
        Volunteer.Counters counters = null;
        reader.beginObject();
        while (true) {

            if (!reader.hasNext()) break;
            // Duplicate keys are accepted and the later value wins, because each case simply
            // overwrites its local.
            switch (reader.selectName(this.options)) {
                case -1:
                    // selectName does not consume an unknown name, so skipName must run before
                    // skipValue drops the value, nested objects included.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    id = this.stringAdapter.fromJson(reader);
                    if (id == null) {
                        throw new JsonDataException("Non-null value 'id' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    givenName = this.stringAdapter.fromJson(reader);
                    if (givenName == null) {
                        throw new JsonDataException("Non-null value 'givenName' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    familyName = this.stringAdapter.fromJson(reader);
                    if (familyName == null) {
                        throw new JsonDataException("Non-null value 'familyName' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    // The result is boxed into age only when present, so null remains the marker
                    // for a missing key.
                    Integer ageResult = this.intAdapter.fromJson(reader);
                    if (ageResult != null) {
                        age = Integer.valueOf(ageResult.intValue());
                    } else {
                        throw new JsonDataException("Non-null value 'age' was null at " + reader.getPath());
                    }
                    break;
                case 4:
                    status = this.statusAdapter.fromJson(reader);
                    if (status == null) {
                        throw new JsonDataException("Non-null value 'status' was null at " + reader.getPath());
                    }
                    break;
                case 5:
                    avatar = this.imageAdapter.fromJson(reader);
                    if (avatar == null) {
                        throw new JsonDataException("Non-null value 'avatar' was null at " + reader.getPath());
                    }
                    break;
                case 6:
                    district = this.selectableValueAdapter.fromJson(reader);
                    if (district == null) {
                        throw new JsonDataException("Non-null value 'district' was null at " + reader.getPath());
                    }
                    break;
                case 7:
                    counters = this.countersAdapter.fromJson(reader);
                    if (counters == null) {
                        throw new JsonDataException("Non-null value 'counters' was null at " + reader.getPath());
                    }
                    break;
            }
        }
        reader.endObject();
        // Checks run in declaration order, so when both id and age are missing the exception names
        // id.
        if (id == null) {
            throw new JsonDataException("Required property 'id' missing at " + reader.getPath());
        } else if (givenName == null) {
            throw new JsonDataException("Required property 'givenName' missing at " + reader.getPath());
        } else if (familyName == null) {
            throw new JsonDataException("Required property 'familyName' missing at " + reader.getPath());
        } else if (age == null) {
            throw new JsonDataException("Required property 'age' missing at " + reader.getPath());
        } else {
            // age is known to be non-null on this branch, so unboxing cannot throw.
            int ageValue = age.intValue();
            if (status == null) {
                throw new JsonDataException("Required property 'status' missing at " + reader.getPath());
            } else if (avatar == null) {
                throw new JsonDataException("Required property 'avatar' missing at " + reader.getPath());
            } else if (district == null) {
                throw new JsonDataException("Required property 'district' missing at " + reader.getPath());
            } else if (counters != null) {
                return new Volunteer(id, givenName, familyName, ageValue, status, avatar, district, counters);
            } else {
                throw new JsonDataException("Required property 'counters' missing at " + reader.getPath());
            }
        }
    }

    /**
     * Writes keys in the same order as options, using the snake_case names given_name and
     * family_name. A null volunteer throws before beginObject, so nothing partial reaches the
     * writer.
     */
    @Override
    public void toJson(JsonWriter writer, Volunteer volunteer) throws IOException {
        if (volunteer == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("id");
        this.stringAdapter.toJson(writer, volunteer.getId());
        writer.name("given_name");
        this.stringAdapter.toJson(writer, volunteer.getGivenName());
        writer.name("family_name");
        this.stringAdapter.toJson(writer, volunteer.getFamilyName());
        writer.name("age");
        // getAge yields a primitive, so it is boxed for the int adapter.
        this.intAdapter.toJson(writer, Integer.valueOf(volunteer.getAge()));
        writer.name("status");
        this.statusAdapter.toJson(writer, volunteer.getStatus());
        writer.name("avatar");
        this.imageAdapter.toJson(writer, volunteer.getAvatar());
        writer.name("district");
        this.selectableValueAdapter.toJson(writer, volunteer.getDistrict());
        writer.name("counters");
        this.countersAdapter.toJson(writer, volunteer.getCounters());
        writer.endObject();
    }

    /**
     * Each delegate is resolved once here with no qualifier annotations and then reused for every
     * call. The last argument is a field name handed to Moshi, not a JSON key.
     */
    public VolunteerJsonAdapter(Moshi moshi) {
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "age");
        this.statusAdapter = moshi.adapter(Volunteer.Status.class, EmptySet.INSTANCE, "status");
        this.imageAdapter = moshi.adapter(Image.class, EmptySet.INSTANCE, "avatar");
        this.selectableValueAdapter = moshi.adapter(SelectableValue.class, EmptySet.INSTANCE, "district");
        this.countersAdapter = moshi.adapter(Volunteer.Counters.class, EmptySet.INSTANCE, "counters");
    }

    /**
     * Returns a fixed label naming the target type rather than any field values.
     */
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Volunteer)";
    }
}
