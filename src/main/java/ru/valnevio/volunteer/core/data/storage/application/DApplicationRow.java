/*
 * Immutable storage row for one application: its id, author, selected category and district,
 * free-text details and address, two dates and a status. The constructor accepts a null address or
 * date but throws on any other null reference. The getters hand the fields back as stored, and
 * DApplicationRowKt converts between this row and the DApplication entity.
 */
package ru.valnevio.volunteer.core.data.storage.application;

import com.squareup.moshi.Json;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.entity.Dweller;
import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

public final class DApplicationRow {
   public final String id;
   public final Dweller author;
   public final SelectableValue category;
   public final SelectableValue district;
   public final String details;
   public final String address;
   public final Date date;
   public final Date createdAt;
   public final DApplication.Status status;

   public DApplicationRow(String id, Dweller author, SelectableValue category, SelectableValue district, String details, String address, Date date, @Json(name = "created_at") Date createdAt, DApplication.Status status) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(author, "author");
      Intrinsics.checkParameterIsNotNull(category, "category");
      Intrinsics.checkParameterIsNotNull(district, "district");
      Intrinsics.checkParameterIsNotNull(details, "details");
      Intrinsics.checkParameterIsNotNull(createdAt, "createdAt");
      Intrinsics.checkParameterIsNotNull(status, "status");
      this.id = id;
      this.author = author;
      this.category = category;
      this.district = district;
      this.details = details;
      // address and date are the only reference fields without a check, so they may be null here
      // and in getAddress and getDate.
      this.address = address;
      this.date = date;
      this.createdAt = createdAt;
      this.status = status;
   }

   public final String getId() {
      return this.id;
   }

   public final Dweller getAuthor() {
      return this.author;
   }

   public final SelectableValue getCategory() {
      return this.category;
   }

   public final SelectableValue getDistrict() {
      return this.district;
   }

   public final String getDetails() {
      return this.details;
   }

   public final String getAddress() {
      return this.address;
   }

   public final Date getDate() {
      return this.date;
   }

   public final Date getCreatedAt() {
      return this.createdAt;
   }

   public final DApplication.Status getStatus() {
      return this.status;
   }
}
