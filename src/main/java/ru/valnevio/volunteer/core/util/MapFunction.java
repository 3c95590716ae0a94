package ru.valnevio.volunteer.core.util;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

/**
 * The function that will be called in map() of LiveData.
 */
public final class MapFunction implements Function<Object, Object> {
    public final Function1 function;

    public MapFunction(Function1 function) {
        this.function = function;
    }

    /**
     * No type checking happens here; the caller casts the returned value to the expected type.
     */
    @Override
    public final Object apply(Object input) {
        return function.invoke(input);
    }
}
