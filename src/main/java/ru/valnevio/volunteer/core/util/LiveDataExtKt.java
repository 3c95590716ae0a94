package ru.valnevio.volunteer.core.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataExtKt {
    public final static <T, R> LiveData<R> map(LiveData<T> $this$map, Function1<? super T, ? extends R> transform) {
        if ($this$map == null) throw new NullPointerException("$this$map");
        if (transform == null) throw new NullPointerException("transform");

        // Wraps the Kotlin lambda so it can be applied from the Observer below.
        final MapFunction function = new MapFunction(transform);
        final MediatorLiveData<R> result = new MediatorLiveData<>();
        // Emits the transformed value every time the source changes
        result.addSource($this$map, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Unchecked cast: the wrapped function is untyped, so a wrong result type fails
                // only where the value is used.
                result.setValue((R) function.apply(t));
            }
        });

        return result;
    }

    /**
     * Uses an explicit flag instead of a null check so that a first null value is still emitted.
     */
    public final static <T> LiveData<T> distinct(final LiveData<T> $this$distinct) {
        if ($this$distinct == null) throw new NullPointerException("$this$distinct");

        final MediatorLiveData<T> result = new MediatorLiveData<>();
        result.addSource($this$distinct, new Observer<T>() {
            public boolean isInitialized;
            public T previousValue;

            @Override
            public void onChanged(T t) {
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
