/*
 * Converts between ApplicationResponseRow and VolunteerPreview.
 */
package ru.valnevio.volunteer.core.data.storage.response;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.VolunteerPreview;

public final class ApplicationResponseRowKt {
   public static final VolunteerPreview toDomain(ApplicationResponseRow row) {
      Intrinsics.checkParameterIsNotNull(row, "$this$toDomain");
      // VolunteerPreview takes the given name before the family name, the reverse of the row's
      // order. The row's applicationId is dropped.
      return new VolunteerPreview(row.getVolunteerId(), row.getGivenName(), row.getFamilyName(), row.getAge(), row.getAvatar());
   }

   /**
    * The preview carries no application id, so the caller supplies it. The preview's id becomes
    * the row's volunteerId.
    */
   public static final ApplicationResponseRow toDbRow(VolunteerPreview preview, String applicationId) {
      Intrinsics.checkParameterIsNotNull(preview, "$this$toDbRow");
      Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");
      return new ApplicationResponseRow(preview.getId(), applicationId, preview.getFamilyName(), preview.getGivenName(), preview.getAge(), preview.getAvatar());
   }
}
