/*
 * Shows the screen displayed after an application is finished and implements the host callbacks
 * that CompletedUi uses to leave it. The UI is added through a UiDelegate that builds CompletedUi
 * with this fragment as host. The app-wide router is fetched lazily from the DI app scope. Both
 * callbacks replace the whole navigation chain with the launcher screen.
 */
package ru.valnevio.volunteer.feature.application.complete;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import toothpick.Scope;

import ru.valnevio.volunteer.NavDest;
import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment;
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate;
import ru.valnevio.volunteer.di.DiExtKt;
import ru.terrakok.cicerone.Router;

/**
 * Экран завершения заявки
 */
public final class CompletedFragment extends DelegationFragment implements CompletedHost {

	/**
	 * The router is fetched only on first use, from inside a callback, after the fragment is
	 * attached.
	 */
	public final Lazy appRouterDelegate;

	public CompletedFragment() {
		appRouterDelegate = LazyKt.lazy(new RouterProvider());
	}

	private Router getAppRouter() {
		return (Router) appRouterDelegate.getValue();
	}

	@Override
	public void initDelegates() {
		// The fragment itself is passed to the UI as its CompletedHost, so the UI's buttons call
		// onExit and onNewApplication.
		addDelegate(new UiDelegate<>(new UiProvider()));
	}

	@Override
	public void onExit() {
		// newRootScreen clears the back stack, so back cannot return to this screen.
		this.getAppRouter().newRootScreen(new NavDest.LauncherScreen());
	}

	@Override
	public void onNewApplication() {
		// This works the same way as onExit: the launcher becomes the new root.
		this.getAppRouter().newRootScreen(new NavDest.LauncherScreen());
	}

	public static final KProperty[] delegatedProperties;

	static {
		// A single entry describes the appRouter delegated property.
		KProperty[] properties = new KProperty[1];
		PropertyReference1Impl appRouterProperty = new PropertyReference1Impl(
				Reflection.getOrCreateKotlinClass(CompletedFragment.class), "appRouter",
				"getAppRouter()Lru/terrakok/cicerone/Router;");
		Reflection.property1(appRouterProperty);
		properties[0] = appRouterProperty;
		delegatedProperties = properties;
	}

	// Устанавливаем роутер для перемещения по окнам в приложении
	private final class RouterProvider extends Lambda<Router> implements Function0<Router> {

		@Override
		public Router invoke() {
			Scope appScope = DiExtKt.appScope(CompletedFragment.this);
			// The null name asks for the unnamed Router binding.
			return appScope.getInstance(Router.class, null);
		}

		RouterProvider() {
			super(0);
		}
	}
	private final class UiProvider extends Lambda<CompletedUi> implements Function0<CompletedUi> {

		@Override
		public CompletedUi invoke() {
			// requireContext throws if the fragment is detached, so the delegate must build the UI
			// while it is attached.
			Context ctx = CompletedFragment.this.requireContext();
			return new CompletedUi(ctx, CompletedFragment.this);
		}

		UiProvider() {
			super(0);

		}
	}

}
