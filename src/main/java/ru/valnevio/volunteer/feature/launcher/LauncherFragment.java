/*
 * Hosts the launcher screen. The fragment gets a LauncherStore view model through a lazy delegate
 * whose factory takes the instance from the application DI scope, then lazily builds a LauncherUi
 * around that store. The lifecycle order matters: onCreate attaches the store to the saved state,
 * onCreateView builds the UI and returns its root, and onViewCreated subscribes the UI's render
 * method to the store's state and a toast helper to its errors. The store is passed to the UI as
 * its message consumer, so the UI's clicks go straight to the store.
 */
package ru.valnevio.volunteer.feature.launcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.ui.UiHolder;
import ru.valnevio.volunteer.di.DiExtKt;

public final class LauncherFragment extends Fragment {
    /**
     * Lazy view-model handle. The first read looks the store up in this fragment's ViewModelStore
     * and calls the factory only when no instance exists there yet, so later reads return the same
     * store.
     */
    public final Lazy storeDelegate;
    /**
     * Builds LauncherUi on its first read through UiFactory. That factory calls requireContext, so
     * the first read must happen while the fragment is attached, as it is in onCreateView.
     */
    public final UiHolder<LauncherUi> uiDelegate;

    public LauncherFragment() {
        // The store is resolved from the application scope instead of being constructed by the provider
        Function0<ViewModelProvider.Factory> factoryProducer = () -> new ViewModelProvider.Factory() {
            @NotNull
            @Override
            public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
                // checkParameterIsNotNull throws for a null argument, so the throw after it is
                // never reached. The same guard recurs in the methods below.
                if (modelClass == null) {
                    Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
                    throw null;
                }
                // The requested modelClass is ignored and the instance is cast to T. This works
                // only because the lazy delegate asks for LauncherStore.
                return (T) DiExtKt.appScope(LauncherFragment.this).getInstance(LauncherStore.class, null);
            }
        };
        // The fragment is its own ViewModelStoreOwner, so the store lives in this fragment's
        // ViewModelStore and is kept across configuration changes.
        Function0<ViewModelStoreOwner> ownerProducer = () -> this;
        storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LauncherStore.class), () -> ownerProducer.invoke().getViewModelStore(), factoryProducer);
        class UiFactory extends Lambda<LauncherUi> implements Function0<LauncherUi> {
            public UiFactory() {
                super(0);
            }
            @NotNull
            @Override
            public final LauncherUi invoke() {
                Context context = LauncherFragment.this.requireContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                // This may be the call that first creates the store through the view-model lazy.
                LauncherStore launcherStore = LauncherFragment.this.getStore();
                return new LauncherUi(context, launcherStore);
            }
        }
        uiDelegate = new UiHolder<LauncherUi>(new UiFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attach runs before any view exists and receives null on first creation or the saved
        // bundle on recreation, all before onViewCreated starts observing.
        getStore().attach(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            throw null;
        }
        // The inflater and container go unused because LauncherUi builds the view tree in code.
        return getUi().getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        // Each emitted State reaches LauncherUi.render through StateRenderer, and each published
        // Throwable becomes an error toast through ErrorToastFunction.
        FragmentExtKt.observe(this, getStore().getStateLiveData(), new StateRenderer(getUi()));
        FragmentExtKt.observe(this, getStore().getErrorPublisher(), new ErrorToastFunction(this));
    }

    /**
     * Index 0 is store and index 1 is ui; getUi and the static block depend on this order.
     */
    public static final KProperty[] delegatedProperties;

    private final LauncherStore getStore() {
        return (LauncherStore) storeDelegate.getValue();
    }

    private final LauncherUi getUi() {
        // UiHolder receives the "ui" property reference along with this fragment as its receiver.
        return uiDelegate.getValue(this, delegatedProperties[1]);
    }

    static {
        KProperty[] properties = new KProperty[2];
        // The descriptor strings describe getStore and getUi by name and JVM signature, so they
        // need updating together with those getters.
        PropertyReference1Impl storeProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LauncherFragment.class), "store", "getStore()Lru/valnevio/volunteer/feature/launcher/LauncherStore;");
        Reflection.property1(storeProperty);
        properties[0] = storeProperty;

        PropertyReference1Impl uiProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LauncherFragment.class), "ui", "getUi()Lru/valnevio/volunteer/feature/launcher/LauncherUi;");
        Reflection.property1(uiProperty);
        properties[1] = uiProperty;

        delegatedProperties = properties;
    }

    /**
     * Adapts FragmentExtKt.showErrorToast into a one-argument function bound to this fragment, so
     * the error stream can call it like a lambda. The name, owner and signature overrides describe
     * that target for reflection and equality.
     */
    final class ErrorToastFunction extends FunctionReference implements Function1 {
        @Override
        public final String getName() {
            return "showErrorToast";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinPackage(FragmentExtKt.class, "app_release");
        }

        @Override
        public final String getSignature() {
            return "showErrorToast(Landroidx/fragment/app/Fragment;Ljava/lang/Throwable;)V";
        }

        @Override
        public Object invoke(Object p1) {
            // The untyped entry point casts to Throwable, so a value of any other type fails with
            // ClassCastException. It then returns Unit, as a Kotlin function must.
            invoke((Throwable) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(Throwable e) {
            if (e == null) {
                Intrinsics.checkParameterIsNotNull(e, "p1");
                throw null;
            }
            FragmentExtKt.showErrorToast((LauncherFragment) this.receiver, e);
        }

        public ErrorToastFunction(LauncherFragment launchFragment) {
            super(1, launchFragment);
        }

    }


}
