/*
 * Connects a StoreVM to a fragment's lifecycle and its UI. On create the store is attached with
 * the saved Bundle, and on state save it writes its state into the outgoing Bundle. Once the view
 * exists, the store's state stream is rendered through the UI and errors from its error publisher
 * are shown as toasts. The remaining callbacks keep the no-op defaults.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.store.StoreUi;
import ru.valnevio.volunteer.core.store.StoreVM;

public final class StoreDelegate<S, M> implements FragmentDelegate {
    @NotNull
    public final StoreVM<S, M> store;
    /**
     * Supplies the StoreUi that renders state; it is read only in onViewCreated.
     */
    @NotNull
    public final UiDelegate<? extends StoreUi<S>> uiDelegate;

    @Override
    public void onRequestPermissionResult(@NotNull Fragment fragment, int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        FragmentDelegate.DefaultImpls.onRequestPermissionResult(this, fragment, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(@NotNull Fragment fragment, int requestCode, int resultCode, @Nullable Intent data) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onActivityResult(this, fragment, requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NotNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onViewCreated(this, fragment);
        // Observers are registered each time a view is created. The UI is looked up from
        // uiDelegate at that moment, not when the delegate is built.
        FragmentExtKt.observe(fragment, this.store.getStateLiveData(), new RenderObserver(this.uiDelegate.getUi()));
        // Errors go to showErrorToast bound to this fragment; state and errors are observed as two
        // separate streams.
        FragmentExtKt.observe(fragment, this.store.getErrorPublisher(), new ErrorToastObserver(fragment));
    }

    @Override
    public void onDestroyView(@NotNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onDestroyView(this, fragment);
    }

    @Override
    public void onCreate(@NotNull Fragment fragment, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onCreate(this, fragment, savedInstanceState);
        // savedInstanceState is null on first creation and, on recreation, holds what saveStateTo
        // wrote.
        this.store.attach(savedInstanceState);
    }

    @Override
    public void onDestroy(@NotNull Fragment fragment, boolean isReallyDestroyed) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        // isReallyDestroyed is ignored here; this delegate makes no destroy call on the store.
        FragmentDelegate.DefaultImpls.onDestroy(this, fragment, isReallyDestroyed);
    }

    @Override
    public void onSaveInstance(@NotNull Fragment fragment, @NotNull Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        FragmentDelegate.DefaultImpls.onSaveInstance(this, fragment, bundle);
        // Store state is written after the default call, into the Bundle the fragment saves, so it
        // comes back to attach in onCreate.
        this.store.saveStateTo(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull Fragment fragment, @NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return FragmentDelegate.DefaultImpls.onCreateView(this, fragment, inflater, viewGroup);
    }

    public StoreDelegate(@NotNull StoreVM<S, M> store, @NotNull UiDelegate<? extends StoreUi<S>> uiDelegate) {
        super();
        Intrinsics.checkParameterIsNotNull(store, "store");
        Intrinsics.checkParameterIsNotNull(uiDelegate, "uiDelegate");
        this.store = store;
        this.uiDelegate = uiDelegate;
    }
}
