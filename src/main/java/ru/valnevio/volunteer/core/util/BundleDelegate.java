/*
 * Maps typed values onto a Bundle entry for use as read-write property delegates: each nested
 * subclass is fixed to one key and one value type, and every getValue and setValue first rejects a
 * null Bundle or property before touching the Bundle. Subclasses differ in how an absent entry is
 * read: Int and Boolean fall back to the Bundle's defaults, NullableString yields null, and
 * String, StringArray and Parcelable throw NullPointerException. The key is set once in the
 * constructor and read through getKey on every access.
 */
package ru.valnevio.volunteer.core.util;

import android.os.Bundle;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Property delegates that read and write a value of a {@link Bundle} under a fixed key.
 */
public abstract class BundleDelegate<T> implements ReadWriteProperty<Bundle, T> {
    /**
     * Bundle key used by every read and write; the base constructor accepts null, so each subclass
     * passes it through checkKey first.
     */
    public final java.lang.String key;

    public BundleDelegate(java.lang.String key) {
        this.key = key;
    }

    public final java.lang.String getKey() {
        return key;
    }

    /**
     * Called inside each subclass's super(...) call so a null key fails at construction rather
     * than on the first Bundle access.
     */
    private static java.lang.String checkKey(java.lang.String key) {
        if (key == null) throw new NullPointerException("key");
        return key;
    }

    /* Types */

    public final static class Int extends BundleDelegate<Integer> {
        public Int(java.lang.String key) {
            super(checkKey(key));
        }

        @Override
        public Integer getValue(Bundle thisRef, KProperty<?> property) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            // Bundle.getInt returns 0 when the key is absent, so an unset entry reads as 0 rather
            // than failing.
            return thisRef.getInt(getKey());
        }

        /**
         * Primitive overload that the boxed override below delegates to; it is not itself part of
         * ReadWriteProperty.
         */
        public void setValue(Bundle thisRef, KProperty<?> property, int value) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            thisRef.putInt(getKey(), value);
        }

        @Override
        public void setValue(Bundle thisRef, KProperty<?> property, Integer value) {
            // The argument is unboxed before the call, so a null Integer throws
            // NullPointerException here before thisRef or property are checked.
            setValue(thisRef, property, value.intValue());
        }
    }

    /**
     * Allows a missing or null entry: getValue returns whatever getString gives, which is null
     * when the key is absent, and setValue stores null as given.
     */
    public final static class NullableString extends BundleDelegate<java.lang.String> {
        public NullableString(java.lang.String key) {
            super(checkKey(key));
        }

        @Override
        public java.lang.String getValue(Bundle thisRef, KProperty<?> property) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            return thisRef.getString(getKey());
        }

        @Override
        public void setValue(Bundle thisRef, KProperty<?> property, java.lang.String value) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            thisRef.putString(getKey(), value);
        }
    }

    public final static class String extends BundleDelegate<java.lang.String> {
        public String(java.lang.String key) {
            super(checkKey(key));
        }

        @Override
        public java.lang.String getValue(Bundle thisRef, KProperty<?> property) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            java.lang.String value = thisRef.getString(getKey());
            // An absent key and a stored null both end here, so this delegate must only be read
            // after a non-null value was written.
            if (value == null) throw new NullPointerException();
            return value;
        }

        @Override
        public void setValue(Bundle thisRef, KProperty<?> property, java.lang.String value) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");
            // Rejecting null on write keeps the read side's non-null guarantee for values written
            // through this delegate.
            if (value == null) throw new NullPointerException("value");

            thisRef.putString(getKey(), value);
        }
    }

    public final static class StringArray extends BundleDelegate<java.lang.String[]> {
        public StringArray(java.lang.String key) {
            super(checkKey(key));
        }

        @Override
        public java.lang.String[] getValue(Bundle thisRef, KProperty<?> property) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            // getStringArray returns null when the key is missing, and that is turned into an
            // exception instead of an empty array.
            java.lang.String[] value = thisRef.getStringArray(getKey());
            if (value == null) throw new NullPointerException();
            return value;
        }

        @Override
        public void setValue(Bundle thisRef,
                             KProperty<?> property,
                             java.lang.String[] value) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");
            if (value == null) throw new NullPointerException("value");

            thisRef.putStringArray(getKey(), value);
        }
    }

    public final static class Parcelable<T extends android.os.Parcelable>
            extends BundleDelegate<T> {
        public Parcelable(java.lang.String key) {
            super(checkKey(key));
        }

        @Override
        public T getValue(Bundle thisRef, KProperty<?> property) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            // An absent key gives null here, which is rejected the same way as in String and
            // StringArray.
            T value = thisRef.getParcelable(getKey());
            if (value == null) throw new NullPointerException();
            return value;
        }

        @Override
        public void setValue(Bundle thisRef,
                             KProperty<?> property,
                             T value) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");
            if (value == null) throw new NullPointerException("value");

            thisRef.putParcelable(getKey(), value);
        }
    }

    public final static class Boolean extends BundleDelegate<java.lang.Boolean> {
        public Boolean(java.lang.String key) {
            super(checkKey(key));
        }

        @Override
        public java.lang.Boolean getValue(Bundle thisRef, KProperty<?> property) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            // getBoolean yields false for an absent key, so an unset entry and an explicit false
            // cannot be told apart.
            return thisRef.getBoolean(getKey());
        }

        public void setValue(Bundle thisRef, KProperty<?> property, boolean value) {
            if (thisRef == null) throw new NullPointerException("thisRef");
            if (property == null) throw new NullPointerException("property");

            thisRef.putBoolean(getKey(), value);
        }

        @Override
        public void setValue(Bundle thisRef, KProperty<?> property, java.lang.Boolean value) {
            // Same unboxing rule as in Int: a null Boolean throws NullPointerException before any
            // other check.
            setValue(thisRef, property, value.booleanValue());
        }
    }
}
