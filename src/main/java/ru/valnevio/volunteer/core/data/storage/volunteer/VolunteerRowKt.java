package ru.valnevio.volunteer.core.data.storage.volunteer;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.Volunteer;

public final class VolunteerRowKt {

    public static final VolunteerRow toDbRow(Volunteer $this$toDbRow) {
        Intrinsics.checkParameterIsNotNull($this$toDbRow, "$this$toDbRow");
        return new VolunteerRow($this$toDbRow.getId(), $this$toDbRow.getGivenName(), $this$toDbRow.getFamilyName(), $this$toDbRow.getAge(), $this$toDbRow.getStatus(), $this$toDbRow.getAvatar(), $this$toDbRow.getDistrict(), $this$toDbRow.getCounters());
    }

    public static final Volunteer toDomain(VolunteerRow $this$toDomain) {
        Intrinsics.checkParameterIsNotNull($this$toDomain, "$this$toDomain");
        return new Volunteer($this$toDomain.getId(), $this$toDomain.getGivenName(), $this$toDomain.getFamilyName(), $this$toDomain.getAge(), $this$toDomain.getStatus(), $this$toDomain.getAvatar(), $this$toDomain.getDistrict(), $this$toDomain.getCounters());
    }
}
