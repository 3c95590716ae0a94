/*
 * List screen of volunteer applications. A VApplicationsListStore is taken lazily from the
 * fragment's ViewModelStore, created through ListStoreProducer and ListStoreFactory on first use,
 * then bound to VApplicationsListUi by a UI delegate and a store delegate.
 */
package ru.valnevio.volunteer.feature.application.volunteer.list;

import android.content.Context;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment;
import ru.valnevio.volunteer.core.fragment.delegation.StoreDelegate;
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate;

public final class VApplicationsListFragment extends DelegationFragment {

    @Override
    public void initDelegates() {
        // The UI lambda reads the context and store only when the delegate calls it.
        UiDelegate uiDelegate = new UiDelegate<>(() -> {
                    final Context context = requireContext();
                    final VApplicationsListStore store = getStore();
                    return new VApplicationsListUi(context, store);
                }
        );
        addDelegate(uiDelegate);
        // getStore here creates or fetches the ViewModel, so delegate setup has to run after the
        // fragment is attached.
        addDelegate(new StoreDelegate<>(getStore(), uiDelegate));
    }

    /**
     * The factory is consulted only while this fragment's ViewModelStore holds no list store yet.
     */
    private final Lazy storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VApplicationsListStore.class),
            () -> getViewModelStore(), new ListStoreProducer(this));

    private VApplicationsListStore getStore() {
        return (VApplicationsListStore) this.storeDelegate.getValue();
    }


    static final KProperty[] delegatedProperties = new KProperty[]{
            new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(VApplicationsListFragment.class),
                    "store",
                    "getStore()Lru/valnevio/volunteer/feature/application/volunteer/list/VApplicationsListStore;"
            )
    };
}
