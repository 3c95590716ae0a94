/*
 * Hosts the volunteer rating screen. It follows the same pattern as the profile fragment: a
 * RatingStore is lazily obtained as a ViewModel in this fragment's ViewModelStore, through
 * RatingStoreProducer and the app dependency scope. initDelegates then registers a UI delegate
 * that builds RatingUi and a store delegate that ties the store to that UI. The up button falls
 * back to the activity's back handling.
 */
package ru.valnevio.volunteer.feature.rating;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.UpButtonHandler;
import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment;
import ru.valnevio.volunteer.core.fragment.delegation.StoreDelegate;
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate;

public final class RatingFragment extends DelegationFragment implements UpButtonHandler {

    /**
     * The first getValue creates or finds the RatingStore; later calls return that same ViewModel.
     */
    public final Lazy storeDelegate;

    public RatingFragment() {
        final RatingStoreProducer producer = new RatingStoreProducer(this);
        final Function0<Fragment> ownerProducer = () -> this;
        // Owner is this fragment itself, so the store lives only as long as this fragment's
        // ViewModelStore.
        storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(RatingStore.class), () -> ownerProducer.invoke().getViewModelStore(), producer);
    }

    private RatingStore getStore(
    ) {
        return (RatingStore) storeDelegate.getValue();
    }

    @Override
    public void initDelegates() {
        final UiDelegate delegate = new UiDelegate<RatingUi>(
                new Function0<RatingUi>() {
                    @Override
                    public final RatingUi invoke(
                    ) {
                        final Context context = requireContext();
                        final RatingStore store = getStore();
                        // RatingUi takes the fragment before the store, unlike VProfileUi.
                        return new RatingUi(context, RatingFragment.this, store);
                    }
                });
        addDelegate(delegate);
        // Sharing the same UI delegate lets the store delegate drive the UI built above; getStore
        // here creates the store during delegate setup.
        addDelegate(new StoreDelegate<>(getStore(), delegate));
    }

    @Override
    public void onUpClicked(
    ) {
        requireActivity().onBackPressed();
    }

    /**
     * One KProperty entry describing the "store" property backed by storeDelegate.
     */
    public static final KProperty[] delegatedProperties;

    static {
        final KProperty[] properties = new KProperty[1];
        final PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RatingFragment.class), "store", "getStore()Lru/valnevio/volunteer/feature/rating/RatingStore;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
    }
}
