package ru.valnevio.volunteer.feature.application.volunteer.list;

import g.o.ViewModel;
import g.o.ViewModelProvider;

import q.d_2;

import ru.valnevio.volunteer.di.DiExtKt;

/**
 * Ignores modelClass and returns whatever the app scope provides for VApplicationsListStore.
 */
public final class ListStoreFactory implements ViewModelProvider.Factory {
    @Override
    public ViewModel create(Class modelClass) {

        final d_2 scope = (d_2) DiExtKt.appScope(producer.fragment);
        return (ViewModel) scope.b(VApplicationsListStore.class, null);
    }

    final ListStoreProducer producer;

    public ListStoreFactory(ListStoreProducer producer) {
        this.producer = producer;
    }
}
