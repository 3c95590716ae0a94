/*
 * Converts SendApplicationBody to and from a JSON object with the two keys "application" and
 * "verification", each holding a nested object. Reading uses an option-matching loop, hands each
 * nested value to an adapter resolved from Moshi for its type, and builds the body only once both
 * are present. Writing emits both keys in that order.
 */
package ru.valnevio.volunteer.feature.auth.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.SetsKt;

public final class SendApplicationBodyJsonAdapter extends JsonAdapter<SendApplicationBody> {
   public final JsonReader.Options options;
   /**
    * Both nested adapters come from Moshi, so the key names and rules of the nested objects are
    * set by those adapters.
    */
   public final JsonAdapter<SendApplicationBody.ApplicationData> applicationDataAdapter;
   public final JsonAdapter<VerificationBody> verificationBodyAdapter;

   @Override
   public SendApplicationBody fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      SendApplicationBody.ApplicationData application = null;
      VerificationBody verification = null;

      while(true) {
         while(true) {
            boolean hasNext = reader.hasNext();
            // application is checked before verification, so {} reports only the missing
            // application.
            if (!hasNext) {
               reader.endObject();
               if (application == null) {
                  throw new JsonDataException("Required property 'application' missing at " + reader.getPath());
               }

               if (verification == null) {
                  throw new JsonDataException("Required property 'verification' missing at " + reader.getPath());
               }

               return new SendApplicationBody(application, verification);
            }

            // The index follows the option order set in the constructor: 0 for application, 1 for
            // verification and -1 for any other key, whose name and value are both skipped.
            int index = reader.selectName(options);
            Object value;
            switch(index) {
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               // The nested adapter consumes the whole nested object; a JSON null here fails
               // rather than leaving the field unset.
               value = applicationDataAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'application' was null at " + reader.getPath());
               }

               application = (SendApplicationBody.ApplicationData)value;
               break;
            case 1:
               value = verificationBodyAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'verification' was null at " + reader.getPath());
               }

               verification = (VerificationBody)value;
            }
         }
      }
   }

   @Override
   public void toJson(JsonWriter writer, SendApplicationBody value) throws IOException {
      // A null body throws instead of writing a JSON null.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("application");
         applicationDataAdapter.toJson(writer, value.getApplication());
         writer.name("verification");
         verificationBodyAdapter.toJson(writer, value.getVerification());
         writer.endObject();
      }
   }

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(SendApplicationBody)";
   }

   public SendApplicationBodyJsonAdapter(Moshi moshi) {
      super();
      // These names must stay in the order of the fromJson cases.
      JsonReader.Options names = JsonReader.Options.of("application", "verification");
      this.options = names;
      JsonAdapter<SendApplicationBody.ApplicationData> applicationAdapter = moshi.adapter(SendApplicationBody.ApplicationData.class, SetsKt.emptySet(), "application");
      this.applicationDataAdapter = applicationAdapter;
      JsonAdapter<VerificationBody> verificationAdapter = moshi.adapter(VerificationBody.class, SetsKt.emptySet(), "verification");
      this.verificationBodyAdapter = verificationAdapter;
   }
}
