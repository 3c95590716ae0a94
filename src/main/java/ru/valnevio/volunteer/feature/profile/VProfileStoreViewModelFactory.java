/*
 * Creates the profile store for the ViewModel machinery by asking the application dependency
 * scope, reached from the producer's fragment, for a VProfileStore instead of constructing one
 * directly.
 */
package ru.valnevio.volunteer.feature.profile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.valnevio.volunteer.di.DiExtKt;

public final class VProfileStoreViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(
            final Class<T> modelClass
    ) {
        // Whatever modelClass is passed, a VProfileStore is looked up with no name (null) and cast
        // to T.
        return (T) DiExtKt.appScope(producer.fragment).getInstance(
                VProfileStore.class, null);
    }

    public final VProfileStoreProducer producer;

    public VProfileStoreViewModelFactory(final VProfileStoreProducer producer) {
        this.producer = producer;
    }
}
