/*
 * Callback contract that a DelegationFragment forwards its lifecycle, permission and
 * activity-result events to. Each call carries the fragment, so one delegate can serve any
 * fragment. DefaultImpls holds no-op bodies that only null-check their arguments. The shown
 * implementations call these first and then add their own behaviour.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public interface FragmentDelegate {
    /**
     * Returning null lets the next delegate supply the view; the first non-null result becomes the
     * fragment's view.
     */
    View onCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container);

    void onDestroyView(Fragment fragment);

    void onCreate(Fragment fragment, Bundle savedInstanceState);

    /**
     * outState is the fragment's save Bundle; what a delegate writes here comes back as
     * savedInstanceState in onCreate after recreation.
     */
    void onSaveInstance(Fragment fragment, Bundle outState);

    void onViewCreated(Fragment fragment);

    void onRequestPermissionResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data);

    /**
     * isReallyDestroyed is false when state was saved or nothing is being removed or finishing,
     * and true when the fragment is gone for good.
     */
    void onDestroy(Fragment fragment, boolean isReallyDestroyed);

    final class DefaultImpls {
        public static View onCreateView(FragmentDelegate delegate, Fragment fragment, LayoutInflater inflater, ViewGroup container) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            // The default supplies no view, so a delegate relying on it never takes over layout
            // creation.
            return null;
        }

        public static void onDestroyView(FragmentDelegate delegate, Fragment fragment) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        }

        public static void onCreate(FragmentDelegate delegate, Fragment fragment, Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        }

        public static void onSaveInstance(FragmentDelegate delegate, Fragment fragment, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(bundle, "outState");
        }

        public static void onViewCreated(FragmentDelegate delegate, Fragment fragment) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        }

        public static void onRequestPermissionResult(FragmentDelegate delegate, Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(permissions, "permissions");
            Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        }

        public static void onActivityResult(FragmentDelegate delegate, Fragment fragment, int requestCode, int resultCode, Intent data) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        }

        public static void onDestroy(FragmentDelegate delegate, Fragment fragment, boolean isReallyDestroyed) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        }
    }
}
