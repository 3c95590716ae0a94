/*
 * Hosts the first volunteer registration stage as a child fragment. It builds a VRegStage1Ui in
 * code, sends that UI's messages to a VRegStore owned by the parent fragment, and re-renders the
 * UI from the store's state LiveData. When the UI asks for a selection dialog, the fragment opens
 * it through showSelectionDialog, and the chosen item comes back through onItemSelected as a
 * RegionSelected message. The store must be reachable before the UI is built, because the UI
 * factory passes the store in as the message consumer.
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

/**
 * Implements SelectionHost so the UI can send dialog requests back here and the dialog result can
 * be delivered to onItemSelected.
 */
public final class VRegStage1Fragment
        extends Fragment
        implements SelectionHost {

    /**
     * Metadata for the two delegated properties. Index 0 is the store and index 1 the UI, and the
     * getUi below indexes into this array by that order.
     */
    public static final KProperty[] delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VRegStage1Fragment.class), "store", "getStore()Lru/valnevio/volunteer/feature/auth/volunteer/reg/VRegStore;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VRegStage1Fragment.class), "ui", "getUi()Lru/valnevio/volunteer/feature/auth/volunteer/reg/stages/VRegStage1Ui;"))
    };

    // The store is shared with the parent fragment
    public final Lazy storeDelegate =
            FragmentViewModelLazyKt.createViewModelLazy(
                    this,
                    Reflection.getOrCreateKotlinClass(VRegStore.class),
                    () -> requireParentFragment().getViewModelStore(),
                    null);

    /**
     * The store comes from the parent's ViewModelStore, so any sibling stage fragment under the
     * same parent reads and writes the same instance. requireParentFragment throws
     * IllegalStateException if this fragment is not nested in another fragment.
     */
    private final VRegStore getStore() {
        return (VRegStore) this.storeDelegate.getValue();
    }

    /**
     * The factory calls requireContext, which throws unless the fragment is attached, so the UI
     * can only be built once the fragment is attached. The store goes in as the UI's message
     * consumer and this fragment as its selection host.
     */
    public final UiHolder uiDelegate = new UiHolder(
            new Function0<VRegStage1Ui>() {
                @Override
                public final VRegStage1Ui invoke() {
                    Context context = VRegStage1Fragment.this.requireContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                    VRegStore store = VRegStage1Fragment.this.getStore();
                    return new VRegStage1Ui(context, store, VRegStage1Fragment.this);
                }
            }
    );

    private final VRegStage1Ui getUi() {
        return (VRegStage1Ui) this.uiDelegate.getValue(this, delegatedProperties[1]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater == null) {
            // checkNotNullParameter throws on null, so the throw null after it is never reached;
            // the same guard appears in the methods below.
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }

        // The inflater and container are ignored because VRegStage1Ui builds the whole view tree
        // in code.
        return getUi().getRoot();
    }

    @Override
    public void onItemSelected(String type, SelectableValue item) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        }

        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }

        // The type argument is only null-checked, so every selection delivered here is treated as
        // the region, which the UI requests with the type District.
        getStore().send(new VRegStore.Msg.RegionSelected(item));
    }

    @Override
    public void onRequestSelectionDialog(String type) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        }

        // The item picked in the opened dialog returns through onItemSelected.
        FragmentExtKt.showSelectionDialog(this, type);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }

        super.onViewCreated(view, savedInstanceState);

        // Subscribes after super.onViewCreated. Each state emission goes to VRegStage1Ui.render
        // through the function reference wrapper, keeping the inputs, the region label and the
        // continue button in step with the store.
        FragmentExtKt.observe(this, getStore().getStateLiveData(),
                new VRegStage1RenderFunction(getUi()));
    }

}
