package ru.valnevio.volunteer.core.data.storage.application;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.DApplication;

public final class DApplicationRowKt {
   /**
    * DApplication receives details before district, the reverse of the row's order. Otherwise the
    * mapping is field for field, and toDbRow undoes it.
    */
   public static final DApplication toDomain(DApplicationRow $this$toDomain) {
      Intrinsics.checkParameterIsNotNull($this$toDomain, "$this$toDomain");
      return new DApplication($this$toDomain.getId(), $this$toDomain.getAuthor(), $this$toDomain.getCategory(), $this$toDomain.getDetails(), $this$toDomain.getDistrict(), $this$toDomain.getAddress(), $this$toDomain.getDate(), $this$toDomain.getCreatedAt(), $this$toDomain.getStatus());
   }

   /**
    * A null address or date passes through unchanged.
    */
   public static final DApplicationRow toDbRow(DApplication $this$toDbRow) {
      Intrinsics.checkParameterIsNotNull($this$toDbRow, "$this$toDbRow");
      return new DApplicationRow($this$toDbRow.getId(), $this$toDbRow.getAuthor(), $this$toDbRow.getCategory(), $this$toDbRow.getDistrict(), $this$toDbRow.getDetails(), $this$toDbRow.getAddress(), $this$toDbRow.getDate(), $this$toDbRow.getCreatedAt(), $this$toDbRow.getStatus());
   }
}
