/*
 * Hosts the volunteer profile screen: it lazily obtains a VProfileStore as a ViewModel held in
 * this fragment's own ViewModelStore, then registers two delegates with the base
 * DelegationFragment. One delegate builds the VProfileUi and the other links the store to that UI.
 * The store comes through VProfileStoreProducer and its factory, which pull it from the app-level
 * dependency scope. The up button forwards to the activity's back handling.
 */
package ru.valnevio.volunteer.feature.profile;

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

public final class VProfileFragment extends DelegationFragment implements UpButtonHandler {

    /**
     * The ViewModel is looked up or created only on the first getValue call; later calls return
     * the same instance from the ViewModelStore.
     */
    public final Lazy storeDelegate;

    public VProfileFragment() {
        final VProfileStoreProducer producer = new VProfileStoreProducer(this);
        final Function0<Fragment> ownerProducer = () -> this;
        // The owner lambda returns this fragment's own ViewModelStore, so the store is scoped to
        // this fragment rather than to its activity.
        storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VProfileStore.class), () -> ownerProducer.invoke().getViewModelStore(), producer);
    }

    private VProfileStore getStore(
    ) {
        return (VProfileStore) storeDelegate.getValue();
    }

    @Override
    public void initDelegates() {
        // The UI is built lazily through this function, so the context is only required when the
        // delegate asks for the UI.
        final UiDelegate delegate = new UiDelegate<VProfileUi>(
                new Function0<VProfileUi>() {
                    @Override
                    public final VProfileUi invoke(
                    ) {
                        final Context context = requireContext();
                        final VProfileStore store = getStore();
                        return new VProfileUi(context, store, VProfileFragment.this);
                    }
                });
        addDelegate(delegate);
        // Added after the UI delegate and given that same delegate, so the store is connected to
        // the exact UI instance; getStore here forces the lazy store to be created while delegates
        // are set up.
        addDelegate(new StoreDelegate<>(getStore(), delegate));
    }

    @Override
    public void onUpClicked(
    ) {
        // Up navigation reuses the activity's back-press handling, so both lead to the same place.
        requireActivity().onBackPressed();
    }

    /**
     * Holds one KProperty describing the "store" property backed by storeDelegate, including its
     * getter signature.
     */
    public static final KProperty[] delegatedProperties;

    static {
        final KProperty[] properties = new KProperty[1];
        final PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VProfileFragment.class), "store", "getStore()Lru/valnevio/volunteer/feature/profile/VProfileStore;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
    }
}
