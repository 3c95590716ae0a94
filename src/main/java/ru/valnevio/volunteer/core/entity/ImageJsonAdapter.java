/*
 * Converts Image values to and from JSON through Moshi, with the keys id, preview, original,
 * srcset, width and height. The key names differ from the property names: preview maps to
 * previewBase64 and original to originalUrl. fromJson gathers each key into a local and ignores
 * unknown keys. It builds the Image only once id, preview, original, width and height have all
 * been seen. srcset is optional and is decoded by whatever SrcSet adapter the Moshi instance
 * supplies. toJson writes all six keys in the same order.
 */
package ru.valnevio.volunteer.core.entity;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class ImageJsonAdapter extends JsonAdapter<Image> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Image.SrcSet> nullableSrcSetAdapter;
    public final JsonAdapter<Integer> intAdapter;

    public ImageJsonAdapter(Moshi moshi) {
        // Positions 0 to 5 here are the case labels in fromJson, so the two must change together.
        this.options = JsonReader.Options.of("id", "preview", "original", "srcset", "width", "height");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
        this.nullableSrcSetAdapter = moshi.adapter(Image.SrcSet.class, EmptySet.INSTANCE, "srcSet");
        // One int adapter serves both width and height.
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "width");
    }

    @Override
    public Image fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        // width and height are boxed so that null marks a key never read; a real dimension of 0
        // stays distinguishable from that.
        Integer width = null;
        Integer height = null;
        String id = null;
        String previewBase64 = null;
        String originalUrl = null;
        Image.SrcSet srcSet = null;
        while (jsonReader.hasNext()) {
            // selectName leaves an unmatched name unconsumed, so the -1 case must skip both the
            // name and its value.
            switch (jsonReader.selectName(this.options)) {
                case -1:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
                case 0:
                    id = this.stringAdapter.fromJson(jsonReader);
                    if (id == null) {
                        throw new JsonDataException("Non-null value 'id' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 1:
                    previewBase64 = this.stringAdapter.fromJson(jsonReader);
                    if (previewBase64 == null) {
                        throw new JsonDataException("Non-null value 'previewBase64' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 2:
                    originalUrl = this.stringAdapter.fromJson(jsonReader);
                    if (originalUrl == null) {
                        throw new JsonDataException("Non-null value 'originalUrl' was null at " + jsonReader.getPath());
                    }
                    continue;
                case 3:
                    // srcset may be absent or JSON null, which leaves srcSet null in the result
                    // without any exception.
                    srcSet = this.nullableSrcSetAdapter.fromJson(jsonReader);
                    break;
                case 4:
                    // A JSON null for width or height throws at once; a key sent twice keeps its
                    // last value.
                    Integer widthValue = this.intAdapter.fromJson(jsonReader);
                    if (widthValue == null) {
                        throw new JsonDataException("Non-null value 'width' was null at " + jsonReader.getPath());
                    }
                    width = Integer.valueOf(widthValue.intValue());
                    continue;
                case 5:
                    Integer heightValue = this.intAdapter.fromJson(jsonReader);
                    if (heightValue == null) {
                        throw new JsonDataException("Non-null value 'height' was null at " + jsonReader.getPath());
                    }
                    height = Integer.valueOf(heightValue.intValue());
                    continue;
            }
        }
        jsonReader.endObject();
        // Required checks run id, previewBase64, originalUrl, width, height:
        // {"id":"a","preview":"p","original":"o","width":10} passes the first four and fails on
        // 'height'.
        if (id == null) {
            throw new JsonDataException("Required property 'id' missing at " + jsonReader.getPath());
        } else if (previewBase64 == null) {
            throw new JsonDataException("Required property 'previewBase64' missing at " + jsonReader.getPath());
        } else if (originalUrl == null) {
            throw new JsonDataException("Required property 'originalUrl' missing at " + jsonReader.getPath());
        } else if (width == null) {
            throw new JsonDataException("Required property 'width' missing at " + jsonReader.getPath());
        } else {
            // width is unboxed before height is tested; the height test then decides between
            // returning and throwing.
            int intValue = width.intValue();
            if (height != null) {
                return new Image(id, previewBase64, originalUrl, srcSet, intValue, height.intValue());
            }
            throw new JsonDataException("Required property 'height' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Image image) throws IOException {
        // A null Image throws rather than being written as JSON null.
        if (image != null) {
            jsonWriter.beginObject();
            jsonWriter.name("id");
            this.stringAdapter.toJson(jsonWriter, image.getId());
            jsonWriter.name("preview");
            this.stringAdapter.toJson(jsonWriter, image.getPreviewBase64());
            jsonWriter.name("original");
            this.stringAdapter.toJson(jsonWriter, image.getOriginalUrl());
            jsonWriter.name("srcset");
            this.nullableSrcSetAdapter.toJson(jsonWriter, image.getSrcSet());
            jsonWriter.name("width");
            // width and height are boxed for the Integer-typed adapter.
            this.intAdapter.toJson(jsonWriter, Integer.valueOf(image.getWidth()));
            jsonWriter.name("height");
            this.intAdapter.toJson(jsonWriter, Integer.valueOf(image.getHeight()));
            jsonWriter.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Image)";
    }
}
