package ru.valnevio.volunteer.core.util;

public final class EnumExtKt {
    /**
     * Uses ordinal, so reordering or inserting enum constants changes every stored int.
     */
    public final static <T extends Enum<T>> int toInt(T value) {
        if (value == null) throw new NullPointerException("$this$toInt");
        return value.ordinal();
    }

    public final static <T extends Enum<T>> T toEnum(int ordinal) {
        // Needs a reified type parameter, so it only works when inlined and cannot be called directly
        throw new UnsupportedOperationException();
    }
}
