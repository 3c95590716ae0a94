/*
 * Immutable row pairing an application id with its type and an integer order. The constructor
 * rejects a null id or type, and the getters return the fields unchanged.
 */
package ru.valnevio.volunteer.core.data.storage.application;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.DApplication;

public final class DApplicationListRow {
   public final String applicationId;
   public final DApplication.Type type;
   public final int order;

   /**
    * Both checks run before any assignment, so a null id or type throws and no partial object is
    * built. The order is a primitive and needs no check.
    */
   public DApplicationListRow(String applicationId, DApplication.Type type, int order) {
      Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");
      Intrinsics.checkParameterIsNotNull(type, "type");
      this.applicationId = applicationId;
      this.type = type;
      this.order = order;
   }

   public final String getApplicationId() {
      return this.applicationId;
   }

   public final DApplication.Type getType() {
      return this.type;
   }

   public final int getOrder() {
      return this.order;
   }
}
