/*
 * Supplies the ViewModel factory for VProfileFragment's lazy store: each invoke builds a new
 * VProfileStoreViewModelFactory that keeps this producer, and through it the fragment.
 */
package ru.valnevio.volunteer.feature.profile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VProfileStoreProducer extends Lambda<VProfileStoreViewModelFactory> implements Function0<VProfileStoreViewModelFactory> {
    @Override
    public final VProfileStoreViewModelFactory invoke() {
        return new VProfileStoreViewModelFactory(this);
    }

    public final VProfileFragment fragment;

    public VProfileStoreProducer(final VProfileFragment fragment) {
        // Arity 0 matches the no-argument Function0 this producer implements.
        super(0);
        this.fragment = fragment;
    }
}
