/*
 * Holds one volunteer in its stored shape: id, names, age and status, plus avatar, district and
 * counters objects that VolunteerDao_Impl spreads over prefixed columns. Instances never change
 * after construction. The DAO reads each getter when binding an insert and calls the constructor
 * when decoding a query.
 */
package ru.valnevio.volunteer.core.data.storage.volunteer;

import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.core.entity.Image;
import ru.valnevio.volunteer.core.entity.Volunteer;
import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

public final class VolunteerRow {
    public final String id;
    public final String givenName;
    public final String familyName;
    public final int age;
    public final Volunteer.Status status;
    public final Image avatar;
    public final SelectableValue district;
    public final Volunteer.Counters counters;

    public final String getId() {
        return this.id;
    }

    public final String getGivenName() {
        return this.givenName;
    }

    public final String getFamilyName() {
        return this.familyName;
    }

    public final int getAge() {
        return this.age;
    }

    public final Volunteer.Status getStatus() {
        return this.status;
    }

    public final Image getAvatar() {
        return this.avatar;
    }

    public final SelectableValue getDistrict() {
        return this.district;
    }

    public final Volunteer.Counters getCounters() {
        return this.counters;
    }

    /**
     * Every reference argument must be non-null, or the Intrinsics check throws and names that
     * parameter; age is a primitive and is not checked. References are stored as given, so the row
     * shares its Image, SelectableValue and Counters objects with the caller.
     */
    public VolunteerRow(String id, String givenName, String familyName, int age, Volunteer.Status status, Image avatar, SelectableValue district, Volunteer.Counters counters) {
        super();
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(givenName, "givenName");
        Intrinsics.checkParameterIsNotNull(familyName, "familyName");
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(avatar, "avatar");
        Intrinsics.checkParameterIsNotNull(district, "district");
        Intrinsics.checkParameterIsNotNull(counters, "counters");
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
        this.age = age;
        this.status = status;
        this.avatar = avatar;
        this.district = district;
        this.counters = counters;
    }
}
