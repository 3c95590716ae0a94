/*
 * Hosts the second volunteer registration stage the same way as stage one: a VRegStage2Ui built in
 * code, a VRegStore taken from the parent fragment's ViewModelStore, and a render subscription to
 * the store's state LiveData. The UI gets the store as its message consumer and this fragment as
 * its selection host. Dialog requests go out through showSelectionDialog, and the results come
 * back as EducationSelected messages. When both stages sit under the same parent, this is the same
 * store that stage one writes to.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg.stages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.ui.UiHolder;
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore;
import ru.valnevio.volunteer.feature.selection.SelectionHost;
import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

public final class VRegStage2Fragment
        extends Fragment
        implements SelectionHost {

    /**
     * Index 0 is the store and index 1 the UI. getUi below relies on this order.
     */
    public static final KProperty[] delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VRegStage2Fragment.class), "store", "getStore()Lru/valnevio/volunteer/feature/auth/volunteer/reg/VRegStore;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VRegStage2Fragment.class), "ui", "getUi()Lru/valnevio/volunteer/feature/auth/volunteer/reg/stages/VRegStage2Ui;"))
    };

    // The store is shared with the parent fragment
    public final Lazy storeDelegate =
            FragmentViewModelLazyKt.createViewModelLazy(
                    this,
                    Reflection.getOrCreateKotlinClass(VRegStore.class),
                    () -> requireParentFragment().getViewModelStore(),
                    null);

    /**
     * Resolved from the parent's ViewModelStore; requireParentFragment throws
     * IllegalStateException when there is no parent fragment.
     */
    private final VRegStore getStore() {
        return (VRegStore) this.storeDelegate.getValue();
    }

    /**
     * requireContext throws unless the fragment is attached, so the UI can only be built after
     * attachment, and building it also resolves the store.
     */
    public final UiHolder uiDelegate = new UiHolder(
            new Function0<VRegStage2Ui>() {
                @Override
                public final VRegStage2Ui invoke() {
                    Context context = VRegStage2Fragment.this.requireContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                    VRegStore store = VRegStage2Fragment.this.getStore();
                    return new VRegStage2Ui(context, store, VRegStage2Fragment.this);
                }
            }
    );

    private final VRegStage2Ui getUi() {
        return (VRegStage2Ui) this.uiDelegate.getValue(this, delegatedProperties[1]);
    }

    /**
     * The inflater and container go unused, because the view tree comes from VRegStage2Ui.
     * checkNotNullParameter throws on null, so the throw null after it is never reached.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater != null) {
            return getUi().getRoot();
        }
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        throw null;
    }

    /**
     * Every selection is stored as the education, whatever type was requested; type is only
     * null-checked.
     */
    public void onItemSelected(String type, SelectableValue item) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        } else if (item != null) {
            getStore().send(new VRegStore.Msg.EducationSelected(item));
        } else {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
    }

    /**
     * The item picked in the opened dialog returns through onItemSelected.
     */
    public void onRequestSelectionDialog(String type) {
        if (type != null) {
            FragmentExtKt.showSelectionDialog(this, type);
        } else {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        }
    }

    /**
     * Subscribes only after super.onViewCreated. Each emitted state is rendered by
     * VRegStage2Ui.render through the function reference wrapper.
     */
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        if (view != null) {
            super.onViewCreated(view, savedInstanceState);
            FragmentExtKt.observe(
                    this,
                    getStore().getStateLiveData(),
                    new VRegStage2RenderFunction(getUi())
            );
        } else {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }

}
