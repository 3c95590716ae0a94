/*
 * Derives new LiveData from a source through MediatorLiveData: map pushes each source value
 * through a Function1 wrapped in MapFunction, and distinct forwards a value only when it differs
 * from the last one forwarded. Sources are observed only while the returned LiveData has active
 * observers, and setValue must run on the main thread.
 */
package ru.valnevio.volunteer.core.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataExtKt {
    public final static <T, R> LiveData<R> map(LiveData<T> source, Function1<? super T, ? extends R> transform) {
        if (source == null) throw new NullPointerException("$this$map");
        if (transform == null) throw new NullPointerException("transform");

        final MapFunction function = new MapFunction(transform);
        final MediatorLiveData<R> result = new MediatorLiveData<>();
        // Emits the transformed value every time the source changes
        result.addSource(source, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // The cast to R is unchecked because MapFunction works on Object.
                result.setValue((R) function.apply(t));
            }
        });

        return result;
    }

    public final static <T> LiveData<T> distinct(final LiveData<T> source) {
        if (source == null) throw new NullPointerException("$this$distinct");

        final MediatorLiveData<T> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<T>() {
            public boolean isInitialized;
            public T previousValue;

            @Override
            public void onChanged(T t) {
                // isInitialized lets the first emission through even when it is null and
                // previousValue still holds its default null.
                boolean wasInitialized = isInitialized;
                if (!wasInitialized) isInitialized = true;

                // The first value always passes, later ones only when they differ from the previous one
                if (!wasInitialized || !Intrinsics.areEqual(t, previousValue)) {
                    previousValue = t;
                    result.setValue(t);
                }
            }
        });

        return result;
    }
}
