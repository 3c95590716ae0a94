/*
 * Converts RegisterVolunteerBody to and from a JSON object with snake_case keys using Moshi.
 * Reading matches each key against a prebuilt option list, hands values to a shared String adapter
 * or a Date adapter, and skips unknown keys. The body is built only once the object is closed and
 * all eight fields are present. Writing emits all eight keys in a fixed order.
 */
package ru.valnevio.volunteer.feature.auth.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Date;

import kotlin.collections.SetsKt;

public final class RegisterVolunteerBodyJsonAdapter extends JsonAdapter<RegisterVolunteerBody> {
   public final JsonReader.Options options;
   /**
    * One adapter serves all seven String fields.
    */
   public final JsonAdapter<String> stringAdapter;
   public final JsonAdapter<Date> dateAdapter;

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(RegisterVolunteerBody)";
   }

   /**
    * Fields start null, and null means "not seen yet". A key seen twice keeps its last value; for
    * example {"district":"a","district":"b"} yields "b".
    */
   @Override
   public RegisterVolunteerBody fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String givenName = null;
      String familyName = null;
      String district = null;
      String education = null;
      String achievements = null;
      String experience = null;
      Date birthday = null;
      String avatar = null;

      // The nested loops exit only through the return below or an exception, taking one pass per
      // key.
      while(true) {
         while(true) {
            boolean hasNext = reader.hasNext();
            if (!hasNext) {
               // The object is closed before validation, so errors report the reader's path after
               // the closing brace. Checks run in constructor order, and only the first missing
               // field is reported.
               reader.endObject();
               if (givenName == null) {
                  throw new JsonDataException("Required property 'givenName' missing at " + reader.getPath());
               }

               if (familyName == null) {
                  throw new JsonDataException("Required property 'familyName' missing at " + reader.getPath());
               }

               if (district == null) {
                  throw new JsonDataException("Required property 'district' missing at " + reader.getPath());
               }

               if (education == null) {
                  throw new JsonDataException("Required property 'education' missing at " + reader.getPath());
               }

               if (achievements == null) {
                  throw new JsonDataException("Required property 'achievements' missing at " + reader.getPath());
               }

               if (experience == null) {
                  throw new JsonDataException("Required property 'experience' missing at " + reader.getPath());
               }

               if (birthday == null) {
                  throw new JsonDataException("Required property 'birthday' missing at " + reader.getPath());
               }

               if (avatar == null) {
                  throw new JsonDataException("Required property 'avatar' missing at " + reader.getPath());
               }

               return new RegisterVolunteerBody(givenName, familyName, district, education, achievements, experience, birthday, avatar);
            }

            switch(reader.selectName(options)) {
            // -1 means the name is not in options: both name and value are skipped, so extra keys
            // such as "id" are ignored without error.
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               // A JSON null is rejected here with a message that differs from the one for an
               // absent key.
               Object value = stringAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'givenName' was null at " + reader.getPath());
               }

               givenName = (String)value;
               break;
            case 1:
               value = stringAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'familyName' was null at " + reader.getPath());
               }

               familyName = (String)value;
               break;
            case 2:
               value = stringAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'district' was null at " + reader.getPath());
               }

               district = (String)value;
               break;
            case 3:
               value = stringAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'education' was null at " + reader.getPath());
               }

               education = (String)value;
               break;
            case 4:
               value = stringAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'achievements' was null at " + reader.getPath());
               }

               achievements = (String)value;
               break;
            case 5:
               value = stringAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'experience' was null at " + reader.getPath());
               }

               experience = (String)value;
               break;
            case 6:
               // Birthday is parsed by whatever Date adapter the Moshi instance supplies, so the
               // accepted date format is decided there.
               value = dateAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'birthday' was null at " + reader.getPath());
               }

               birthday = (Date)value;
               break;
            case 7:
               value = stringAdapter.fromJson(reader);
               if (value == null) {
                  throw new JsonDataException("Non-null value 'avatar' was null at " + reader.getPath());
               }

               avatar = (String)value;
            }
         }
      }
   }

   @Override
   public void toJson(JsonWriter writer, RegisterVolunteerBody value) throws IOException {
      // Passing null fails immediately instead of writing a JSON null.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         // Every key is always written, and each value goes through the same adapter that reads
         // it.
         writer.beginObject();
         writer.name("given_name");
         stringAdapter.toJson(writer, value.getGivenName());
         writer.name("family_name");
         stringAdapter.toJson(writer, value.getFamilyName());
         writer.name("district");
         stringAdapter.toJson(writer, value.getDistrict());
         writer.name("education");
         stringAdapter.toJson(writer, value.getEducation());
         writer.name("achievements");
         stringAdapter.toJson(writer, value.getAchievements());
         writer.name("experience");
         stringAdapter.toJson(writer, value.getExperience());
         writer.name("birthday");
         dateAdapter.toJson(writer, value.getBirthday());
         writer.name("avatar");
         stringAdapter.toJson(writer, value.getAvatar());
         writer.endObject();
      }
   }

   public RegisterVolunteerBodyJsonAdapter(Moshi moshi) {
      super();
      // The order of these names must match the switch cases in fromJson: index 0 is given_name
      // through index 7 for avatar.
      JsonReader.Options names = JsonReader.Options.of("given_name", "family_name", "district", "education", "achievements", "experience", "birthday", "avatar");
      this.options = names;
      // The third argument is the property name Moshi puts into its error messages; the String
      // adapter is looked up under givenName but serves every String field.
      JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "givenName");
      this.stringAdapter = stringAdapter;
      JsonAdapter<Date> dateAdapter = moshi.adapter(Date.class, SetsKt.emptySet(), "birthday");
      this.dateAdapter = dateAdapter;
   }
}
