package ru.valnevio.volunteer.core.data.storage.response;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.VolunteerPreview;

public final class ApplicationResponseRowKt {
   /**
    * VolunteerPreview takes givenName before familyName, the reverse of the row's order.
    */
   public static final VolunteerPreview toDomain(ApplicationResponseRow $this$toDomain) {
      Intrinsics.checkParameterIsNotNull($this$toDomain, "$this$toDomain");
      return new VolunteerPreview($this$toDomain.getVolunteerId(), $this$toDomain.getGivenName(), $this$toDomain.getFamilyName(), $this$toDomain.getAge(), $this$toDomain.getAvatar());
   }

   /**
    * The preview id becomes volunteerId. applicationId comes from the caller and must be non-null.
    */
   public static final ApplicationResponseRow toDbRow(VolunteerPreview $this$toDbRow, String applicationId) {
      Intrinsics.checkParameterIsNotNull($this$toDbRow, "$this$toDbRow");
      Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");
      return new ApplicationResponseRow($this$toDbRow.getId(), applicationId, $this$toDbRow.getFamilyName(), $this$toDbRow.getGivenName(), $this$toDbRow.getAge(), $this$toDbRow.getAvatar());
   }
}
