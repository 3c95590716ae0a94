/*
 * Supplies the ViewModel factory for RatingFragment's lazy store: each invoke returns a new
 * RatingStoreViewModelFactory holding this producer, and through it the fragment.
 */
package ru.valnevio.volunteer.feature.rating;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RatingStoreProducer extends Lambda<RatingStoreViewModelFactory> implements Function0<RatingStoreViewModelFactory> {
    @Override
    public final RatingStoreViewModelFactory invoke() {
        return new RatingStoreViewModelFactory(this);
    }

    public final RatingFragment fragment;

    public RatingStoreProducer(final RatingFragment fragment) {
        // Arity 0 matches the Function0 interface, which takes no arguments.
        super(0);
        this.fragment = fragment;
    }
}
