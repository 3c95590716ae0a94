/*
 * Immutable row for one stored response: the volunteer's id, the application it belongs to, given
 * and family names, age and avatar image. The constructor throws if any reference argument, the
 * avatar included, is null. Age is a primitive and is not checked.
 */
package ru.valnevio.volunteer.core.data.storage.response;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.Image;

public final class ApplicationResponseRow {
   public final String volunteerId;
   public final String applicationId;
   public final String familyName;
   public final String givenName;
   public final int age;
   /**
    * The DAO stores this flattened into the avatar-prefixed columns, with its srcSet widths in
    * avatarw600 through avatarw2000.
    */
   public final Image avatar;

   public ApplicationResponseRow(String volunteerId, String applicationId, String familyName, String givenName, int age, Image avatar) {
      Intrinsics.checkParameterIsNotNull(volunteerId, "volunteerId");
      Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");
      Intrinsics.checkParameterIsNotNull(familyName, "familyName");
      Intrinsics.checkParameterIsNotNull(givenName, "givenName");
      Intrinsics.checkParameterIsNotNull(avatar, "avatar");
      this.volunteerId = volunteerId;
      this.applicationId = applicationId;
      this.familyName = familyName;
      this.givenName = givenName;
      this.age = age;
      this.avatar = avatar;
   }

   public final String getVolunteerId() {
      return this.volunteerId;
   }

   public final String getApplicationId() {
      return this.applicationId;
   }

   public final String getFamilyName() {
      return this.familyName;
   }

   public final String getGivenName() {
      return this.givenName;
   }

   public final int getAge() {
      return this.age;
   }

   public final Image getAvatar() {
      return this.avatar;
   }
}
