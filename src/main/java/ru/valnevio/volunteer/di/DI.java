/*
 * Holds the scope name and the two SharedPreferences names that the modules use, plus one shared
 * instance.
 */
package ru.valnevio.volunteer.di;

public final class DI {

    private DI() {
    }

    public static final String APP_SCOPE = "app_scope";
    public static final String NAME_SESSION_SP = "session_sp";
    public static final String NAME_AUTOFILL_SP = "autofill_sp";

    public static final DI INSTANCE = new DI();
}
