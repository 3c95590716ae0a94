/*
 * Shows the fragment for a tag in a container, tab style. In one transaction the current fragment
 * is detached and the tagged one is attached, or it is created through the creator if no fragment
 * has that tag yet. Detached fragments stay in the manager under their tag, so switching back
 * reuses the same instance.
 */
package ru.valnevio.volunteer.core.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FragmentManagerExtKt {
    public static final void switchFragment(@NotNull FragmentManager fragmentManager, @NotNull String tag, int containerViewId, @NotNull Function0<? extends Fragment> fragmentCreator) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "$this$switchFragment");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(fragmentCreator, "fragmentCreator");
        Fragment currentFragment = fragmentManager.findFragmentById(containerViewId);
        // An empty container gives a null current tag, which never equals the non-null tag, so the
        // code goes on to add.
        if (Intrinsics.areEqual(currentFragment != null ? currentFragment.getTag() : null, tag)) {
            // The requested fragment is already shown in the container
        } else {
            Fragment selected = fragmentManager.findFragmentByTag(tag);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.detach(currentFragment);
            }

            if (selected == null) {
                // The creator runs only when no fragment carries the tag. For example, with A
                // shown, switching to B detaches A and creates B, and switching back to A detaches
                // B and reattaches A.
                transaction.add(containerViewId, fragmentCreator.invoke(), tag);
            } else {
                transaction.attach(selected);
            }

            transaction.commit();
        }
    }
}
