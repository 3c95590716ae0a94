/*
 * Lazy producer of StoreFactory for the detail fragment: each invoke makes a new factory that
 * keeps this producer and, through it, the fragment.
 */
package ru.valnevio.volunteer.feature.application.volunteer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreProducer extends Lambda implements Function0 {

    public final StoreFactory invoke() {
        return new StoreFactory(this);
    }

    public StoreProducer(VApplicationFragment fragment) {
        super(0);

        this.fragment = fragment;
    }

    final VApplicationFragment fragment;

}
