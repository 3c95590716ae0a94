/*
 * Creates a fragment from a factory and attaches a new arguments Bundle that the caller fills
 * through a callback.
 */
package ru.valnevio.volunteer.core.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FragmentUtil {
    public static final FragmentUtil INSTANCE;

    @NotNull
    public final <T extends Fragment> T new_(@NotNull Function0<? extends T> createFragment, @NotNull Function1<? super Bundle, Unit> args) {
        Intrinsics.checkParameterIsNotNull(createFragment, "createFragment");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Fragment f = createFragment.invoke();
        Bundle b = new Bundle();
        // args writes into this Bundle, which then becomes the fragment's arguments; the cast to T
        // on return is unchecked, so the factory must really produce a T.
        args.invoke(b);
        f.setArguments(b);
        return (T) f;
    }

    static {
        INSTANCE = new FragmentUtil();
    }
}
