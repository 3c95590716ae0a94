/*
 * Converts between DApplicationRow and the DApplication entity in both directions, copying each
 * field through its getter.
 */
package ru.valnevio.volunteer.core.data.storage.application;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.DApplication;

public final class DApplicationRowKt {
   public static final DApplication toDomain(DApplicationRow row) {
      Intrinsics.checkParameterIsNotNull(row, "$this$toDomain");
      // DApplication's constructor takes details before district, which is the reverse of the
      // row's order. Because details is a String and district a SelectableValue, swapping them by
      // mistake would not compile.
      return new DApplication(row.getId(), row.getAuthor(), row.getCategory(), row.getDetails(), row.getDistrict(), row.getAddress(), row.getDate(), row.getCreatedAt(), row.getStatus());
   }

   public static final DApplicationRow toDbRow(DApplication application) {
      Intrinsics.checkParameterIsNotNull(application, "$this$toDbRow");
      return new DApplicationRow(application.getId(), application.getAuthor(), application.getCategory(), application.getDistrict(), application.getDetails(), application.getAddress(), application.getDate(), application.getCreatedAt(), application.getStatus());
   }
}
