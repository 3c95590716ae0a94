/*
 * Shows the thank-you screen, and its only delegate is a UI delegate that builds ThanksUi with
 * this fragment as its ThanksHost. When the UI calls onExit, the fragment asks the app-level
 * Cicerone router to exit. The router is resolved from the DI scope on first use and then reused.
 * The reflection table names the appRouter property that this lazy stands for.
 */
package ru.valnevio.volunteer.feature.application.report;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment;
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate;
import ru.valnevio.volunteer.di.DiExtKt;
import ru.terrakok.cicerone.Router;

public final class ThanksFragment extends DelegationFragment implements ThanksHost {
    public static final KProperty[] delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl appRouterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThanksFragment.class), "appRouter", "getAppRouter()Lru/terrakok/cicerone/Router;");
        Reflection.property1(appRouterProperty);
        properties[0] = appRouterProperty;
        delegatedProperties = properties;
    }

    /**
     * Resolved only on first read, so the DI scope is not touched until onExit runs.
     */
    public final Lazy appRouterDelegate = LazyKt.lazy(new RouterFactory());

    @Override // ru.valnevio.volunteer.feature.application.report.ThanksHost
    public void onExit() {
        // Calling exit on the Cicerone router leaves the current screen.
        getAppRouter().exit();
    }

    @Override // ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment
    public void initDelegates() {
        // Registers only a UI delegate; this screen has no store.
        addDelegate(new UiDelegate(new ThanksUiFactory()));
    }

    final class ThanksUiFactory extends Lambda<ThanksUi> implements Function0<ThanksUi> {
        ThanksUiFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final ThanksUi invoke() {
            Context context = ThanksFragment.this.requireContext();
            // Passes the fragment as host, so the UI can call onExit.
            return new ThanksUi(context, ThanksFragment.this);
        }
    }

    final class RouterFactory extends Lambda<Router> implements Function0<Router> {
        RouterFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Router invoke() {
            // Looks up the Router by class, with no name qualifier, in the application scope.
            return DiExtKt.appScope(ThanksFragment.this).getInstance(Router.class, null);
        }
    }

    public ThanksFragment() {
    }

    private final Router getAppRouter() {
        // The first call resolves the router, and later calls reuse it.
        return (Router) this.appRouterDelegate.getValue();
    }
}
