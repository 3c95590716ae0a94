/*
 * ViewModel factory for the list screen: create ignores the requested class and returns the
 * VApplicationsListStore that the fragment's app scope provides, so that scope wires its
 * dependencies.
 */
package ru.valnevio.volunteer.feature.application.volunteer.list;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.valnevio.volunteer.di.DiExtKt;

public final class ListStoreFactory implements ViewModelProvider.Factory {
    @Override
    public ViewModel create(Class modelClass) {

        return DiExtKt.appScope(producer.fragment).getInstance(VApplicationsListStore.class, null);
    }

    final ListStoreProducer producer;

    public ListStoreFactory(ListStoreProducer producer) {
        this.producer = producer;
    }
}
