/*
 * Each invoke returns a new ListStoreFactory that keeps this producer, so the factory can reach
 * the list fragment's app scope.
 */
package ru.valnevio.volunteer.feature.application.volunteer.list;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ListStoreProducer extends Lambda implements Function0 {

    public final ListStoreFactory invoke() {
        return new ListStoreFactory(this);
    }

    public ListStoreProducer(VApplicationsListFragment fragment) {
        super(0);

        this.fragment = fragment;
    }

    final VApplicationsListFragment fragment;

}
