/*
 * Lets a fragment pick one or more images in a two-step flow. requestImagePicker asks for the
 * storage-read permission, a grant opens a system chooser for image content, and the activity
 * result turns the returned URIs into a list passed to the callback. Both steps reuse one request
 * code, and the multiple-selection choice is kept in a field between the request and the
 * permission result. The fragment must forward permission and activity results to this delegate,
 * as DelegationFragment does.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valnevio.volunteer.R;

public final class ImagePickerDelegate implements FragmentDelegate {
    @NotNull
    public final Function1<List<? extends Uri>, Unit> onImagesPickedAction;
    /**
     * Written by requestImagePicker and read once the permission is granted, to set the chooser's
     * multiple-selection extra.
     */
    public boolean isAllowMultiple;
    /**
     * Serves as the request code for both the permission request and the picker activity, so each
     * handler filters on it.
     */
    public static final int REQUEST_SELECT_IMAGE = 0;
    public static final ImagePickerDelegate.Companion Companion = new ImagePickerDelegate.Companion((DefaultConstructorMarker)null);

    @Override
    public void onDestroyView(@NotNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onDestroyView(this, fragment);
    }

    @Override
    public void onCreate(@NotNull Fragment fragment, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onCreate(this, fragment, savedInstanceState);
    }

    @Override
    public void onDestroy(@NotNull Fragment fragment, boolean isReallyDestroyed) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onDestroy(this, fragment, isReallyDestroyed);
    }

    @Override
    public void onSaveInstance(@NotNull Fragment fragment, @NotNull Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        FragmentDelegate.DefaultImpls.onSaveInstance(this, fragment, bundle);
    }

    @Override
    public void onViewCreated(@NotNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onViewCreated(this, fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull Fragment fragment, @NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return FragmentDelegate.DefaultImpls.onCreateView(this, fragment, inflater, viewGroup);
    }

    @Override
    public void onActivityResult(@NotNull Fragment fragment, int requestCode, int resultCode, @Nullable Intent data) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentDelegate.DefaultImpls.onActivityResult(this, fragment, requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            // Multiple selection arrives as ClipData, a single image as the intent data
            if ((data != null ? data.getClipData() : null) != null) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Indices run from 0 until the item count; for example, three selected images
                    // give 0, 1, 2 and a three-element list in ClipData order.
                    Iterable<Integer> indices = RangesKt.until(0, clipData.getItemCount());
                    List<Uri> uris = new ArrayList<>(clipData.getItemCount());
                    Iterator<Integer> iterator = indices.iterator();

                    while(iterator.hasNext()) {
                        int index = ((IntIterator)iterator).nextInt();
                        ClipData.Item item = clipData.getItemAt(index);
                        Intrinsics.checkExpressionValueIsNotNull(item, "clipData.getItemAt(it)");
                        uris.add(item.getUri());
                    }

                    // The callback runs once with the whole list, not once per image.
                    this.onImagesPickedAction.invoke(uris);
                }
            } else if (data != null) {
                Uri uri = data.getData();
                // A single result without a data URI is dropped without calling the callback.
                if (uri != null) {
                    this.onImagesPickedAction.invoke(CollectionsKt.listOf(uri));
                }
            }
        }

    }

    @Override
    public void onRequestPermissionResult(@NotNull Fragment fragment, int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        FragmentDelegate.DefaultImpls.onRequestPermissionResult(this, fragment, requestCode, permissions, grantResults);
        if (requestCode == REQUEST_SELECT_IMAGE) {
            // Only the first result is checked because a single permission is requested.
            // A denial or an empty result array opens no picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                // The multiple-selection extra is added only on API 18 and later; older devices
                // get the intent without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", this.isAllowMultiple);
                }

                Context context = fragment.requireContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "fragment.requireContext()");
                // The chooser shows the app's pick-image title and lets the user pick the app. The
                // result comes back to onActivityResult under the same request code.
                fragment.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.action_pick_image)), REQUEST_SELECT_IMAGE);
            }
        }

    }

    /**
     * Stores the flag and requests the permission. The picker opens only in
     * onRequestPermissionResult after a grant, so a denial ends the flow without a callback.
     */
    public final void requestImagePicker(@NotNull Fragment fragment, boolean allowMultiple) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.isAllowMultiple = allowMultiple;
        fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_SELECT_IMAGE);
    }

    @SuppressWarnings("unchecked")
    public ImagePickerDelegate(@NotNull Function1<? super List<? extends Uri>, Unit> onImagesPickedAction) {
        super();
        Intrinsics.checkParameterIsNotNull(onImagesPickedAction, "onImagesPickedAction");
        // The cast only narrows the callback's generic type; generics are erased, so nothing is
        // checked at runtime.
        this.onImagesPickedAction = (Function1<List<? extends Uri>, Unit>) (Function1) onImagesPickedAction;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
