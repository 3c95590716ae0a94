/*
 * Supplies its view from an ApplicationCreatedUi and, through goToApplication, resets navigation
 * to the application screen. UiFactory builds the UI with the fragment's context and passes the
 * fragment itself as the ApplicationCreatedHost. The Router is looked up from the app scope on
 * first use. goToApplication replaces the whole navigation stack with NavDest.DApplicationScreen,
 * so going back does not return here.
 */
package ru.valnevio.volunteer.feature.auth.dweller.completed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.NavDest;
import ru.valnevio.volunteer.core.ui.UiHolder;
import ru.valnevio.volunteer.di.DiExtKt;
import ru.terrakok.cicerone.Router;

public final class ApplicationCreatedFragment extends Fragment implements ApplicationCreatedHost {
    /**
     * Property metadata for the delegates: index 0 is ui and index 1 is router. getUi below
     * relies on index 0.
     */
    public static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApplicationCreatedFragment.class), "ui", "getUi()Lru/valnevio/volunteer/feature/auth/dweller/completed/ApplicationCreatedUi;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApplicationCreatedFragment.class), "router", "getRouter()Lru/terrakok/cicerone/Router;"))};
    /**
     * UiHolder is given UiFactory so it can build the UI when needed; getUi reads it using the ui
     * property metadata.
     */
    public final UiHolder uiDelegate = new UiHolder<>(new UiFactory(this));
    /**
     * Set in the constructor as a Kotlin lazy, so the Router lookup runs once, on the first
     * getRouter call.
     */
    public final Lazy routerDelegate;

    static final class UiFactory extends Lambda<ApplicationCreatedUi> implements Function0<ApplicationCreatedUi> {
        final ApplicationCreatedFragment fragment;

        UiFactory(ApplicationCreatedFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ApplicationCreatedUi invoke() {
            // requireContext throws if the fragment is not attached, so the UI must only be
            // requested while it is attached, as in onCreateView.
            Context context = this.fragment.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            return new ApplicationCreatedUi(context, this.fragment);
        }
    }

    static final class RouterFactory extends Lambda<Router> implements Function0<Router> {
        final ApplicationCreatedFragment fragment;

        @Override
        public final Router invoke() {
            // Resolves the Router from the app-wide scope with no qualifier name.
            return DiExtKt.appScope(this.fragment).getInstance(Router.class, null);
        }

        RouterFactory(ApplicationCreatedFragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }

    public ApplicationCreatedFragment() {
        this.routerDelegate = LazyKt.lazy(new RouterFactory(this));
    }

    private final Router getRouter() {
        return (Router) this.routerDelegate.getValue();
    }

    private final ApplicationCreatedUi getUi() {
        return (ApplicationCreatedUi) this.uiDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void goToApplication() {
        // newRootScreen clears the Cicerone chain and makes the application screen the only entry.
        getRouter().newRootScreen(new NavDest.DApplicationScreen());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The container and saved state are not used; the root view of the UI is returned as
        // built.
        return getUi().getRoot();
    }
}
