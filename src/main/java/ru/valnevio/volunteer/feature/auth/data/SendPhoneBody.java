/*
 * Wraps a single phone string as a body; the constructor throws if phone is null.
 */
package ru.valnevio.volunteer.feature.auth.data;

import kotlin.jvm.internal.Intrinsics;

public final class SendPhoneBody {
    public final String phone;

    public SendPhoneBody(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        this.phone = phone;
    }

    public final String getPhone() {
        return this.phone;
    }
}
