/*
 * Reads and writes Image.SrcSet as a JSON object whose six keys 600w, 800w, 1100w, 1400w, 1600w
 * and 2000w map to the properties w600 through w2000. Every key is optional and may be null, so
 * fromJson raises no missing-property error of its own. It only skips unknown keys and stores what
 * it finds. toJson writes all six keys in the same order, each through the one nullable string
 * adapter.
 */
package ru.valnevio.volunteer.core.entity;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class Image_SrcSetJsonAdapter extends JsonAdapter<Image.SrcSet> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> nullableStringAdapter;

    public Image_SrcSetJsonAdapter(Moshi moshi) {
        // The keys start with digits, unlike the property names, so the order of this list is the
        // only link between a key and its case in fromJson.
        this.options = JsonReader.Options.of("600w", "800w", "1100w", "1400w", "1600w", "2000w");
        this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "w600");
    }

    @Override
    public Image.SrcSet fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String w600 = null;
        String w800 = null;
        String w1100 = null;
        String w1400 = null;
        String w1600 = null;
        String w2000 = null;
        // No null checks follow the reads, so an empty object {} yields a SrcSet with all six
        // properties null.
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(this.options)) {
                // An unmatched name is skipped along with its value, so a key such as 3000w is
                // simply dropped.
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    w600 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 1:
                    w800 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 2:
                    w1100 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 3:
                    w1400 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 4:
                    w1600 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
                case 5:
                    w2000 = this.nullableStringAdapter.fromJson(jsonReader);
                    break;
            }
        }
        jsonReader.endObject();
        // The SrcSet is built unconditionally; the strings are stored as read, with no check on
        // their content.
        return new Image.SrcSet(w600, w800, w1100, w1400, w1600, w2000);
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Image.SrcSet srcSet) throws IOException {
        // A null SrcSet throws here rather than being written as JSON null.
        if (srcSet != null) {
            jsonWriter.beginObject();
            jsonWriter.name("600w");
            this.nullableStringAdapter.toJson(jsonWriter, srcSet.getW600());
            jsonWriter.name("800w");
            this.nullableStringAdapter.toJson(jsonWriter, srcSet.getW800());
            jsonWriter.name("1100w");
            this.nullableStringAdapter.toJson(jsonWriter, srcSet.getW1100());
            jsonWriter.name("1400w");
            this.nullableStringAdapter.toJson(jsonWriter, srcSet.getW1400());
            jsonWriter.name("1600w");
            this.nullableStringAdapter.toJson(jsonWriter, srcSet.getW1600());
            jsonWriter.name("2000w");
            this.nullableStringAdapter.toJson(jsonWriter, srcSet.getW2000());
            jsonWriter.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Image.SrcSet)";
    }
}
