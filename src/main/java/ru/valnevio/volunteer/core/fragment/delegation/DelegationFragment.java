/*
 * Base fragment that fans each lifecycle and result callback out to a list of FragmentDelegate
 * objects, so features plug into a fragment by composition. Subclasses register delegates in
 * initDelegates, which onCreate calls before forwarding onCreate, so every delegate sees the
 * lifecycle from creation on. Delegates run in the order they were added. A save-state flag is set
 * in onSaveInstanceState and cleared in onStart and onResume. It feeds the onDestroy check that
 * tells delegates whether the fragment is gone for good or only being recreated.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DelegationFragment extends Fragment {
    @NotNull
    public final List<FragmentDelegate> delegates = new ArrayList<>();
    /**
     * True between a state save and the next onStart or onResume; a destroy inside that window is
     * treated as temporary.
     */
    public boolean isInSaveState;

    public final void addDelegate(@NotNull FragmentDelegate fragmentDelegate) {
        Intrinsics.checkParameterIsNotNull(fragmentDelegate, "fragmentDelegate");
        this.delegates.add(fragmentDelegate);
    }

    /**
     * Called from onCreate before any delegate callback; a delegate added after that point misses
     * onCreate.
     */
    public abstract void initDelegates();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initDelegates();
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            delegate.onCreate(this, savedInstanceState);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            // The first delegate that returns a non-null view supplies the layout, and later
            // delegates are not asked; if none does, the fragment has no view.
            View view = delegate.onCreateView(this, inflater, container);
            if (view != null) {
                return view;
            }
        }

        return null;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            delegate.onViewCreated(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            delegate.onDestroyView(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requireActivity throws if the fragment is not attached; finishing means the whole
        // activity is going away.
        Activity activity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        boolean finishing = activity.isFinishing();
        Fragment parent = this.getParentFragment();
        boolean parentRemoving = false;

        boolean isReallyDestroyed;
        // Walk up the parent chain until a removing parent is found
        while(!parentRemoving && parent != null) {
            // The walk stops at the first removing ancestor, so a child of a removed parent also
            // counts as really destroyed.
            parentRemoving = parent.isRemoving();
            parent = parent.getParentFragment();
        }

        // Example: on rotation the state was saved and the activity is not finishing, so the
        // result is false and delegates keep their data. When back navigation removes this
        // fragment without a save, isRemoving is true, so the result is true.
        isReallyDestroyed = !this.isInSaveState && (this.isRemoving() || parentRemoving || finishing);
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            delegate.onDestroy(this, isReallyDestroyed);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Becoming started again makes any earlier save stale, so a later destroy is no longer
        // treated as a recreation.
        this.isInSaveState = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isInSaveState = false;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        // The flag is set before delegates are told, so it already holds if destruction follows
        // the save.
        this.isInSaveState = true;
        super.onSaveInstanceState(outState);
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            delegate.onSaveInstance(this, outState);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            delegate.onActivityResult(this, requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Iterator<FragmentDelegate> iterator = this.delegates.iterator();

        while(iterator.hasNext()) {
            FragmentDelegate delegate = iterator.next();
            delegate.onRequestPermissionResult(this, requestCode, permissions, grantResults);
        }

    }
}
