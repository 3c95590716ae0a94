/*
 * Creates the rating store for the ViewModel provider by resolving a RatingStore from the
 * application dependency scope, reached through the producer's fragment, instead of constructing
 * it itself.
 */
package ru.valnevio.volunteer.feature.rating;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.valnevio.volunteer.di.DiExtKt;

public final class RatingStoreViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(
            final Class<T> modelClass
    ) {
        // Whatever modelClass is requested, the lookup is for RatingStore with no name (null), and
        // the result is cast to T.
        return (T) DiExtKt.appScope(producer.fragment).getInstance(
                RatingStore.class, null);
    }

    public final RatingStoreProducer producer;

    public RatingStoreViewModelFactory(final RatingStoreProducer producer) {
        this.producer = producer;
    }
}
