package ru.valnevio.volunteer.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

public final class DiExtKt {

    /**
     * openScope creates the named scope on first use and returns the same one afterwards, so the
     * activity argument plays no part.
     */
    public static final Scope appScope(Activity activity) {
        return Toothpick.openScope(DI.APP_SCOPE);
    }

    /**
     * Same shared app scope as the activity overload; the fragment is ignored.
     */
    public static final Scope appScope(Fragment fragment) {
        return Toothpick.openScope(DI.APP_SCOPE);
    }

    public static final Scope fragmentScope(Fragment fragment) {
        return FragmentDI.INSTANCE.getBoundScope(fragment);
    }

    // Only usable as an inlined function with a reified type; a direct call cannot resolve the type.
    public static final <T> T get(Scope scope, String name) {
        throw new UnsupportedOperationException("Reified type parameter is only available inline");
    }

    // Only usable as an inlined function with a reified type; a direct call cannot resolve the type.
    public static final <T> T get(Scope scope) {
        throw new UnsupportedOperationException("Reified type parameter is only available inline");
    }

    /**
     * The instance initializer runs initializer while the module is built, so bindings exist once
     * it is returned; scope is unused.
     */
    public static final Module createModule(Scope scope, Function1<? super Module, Unit> initializer) {
        return new Module() {
            {
                initializer.invoke(this);
            }
        };
    }
}
