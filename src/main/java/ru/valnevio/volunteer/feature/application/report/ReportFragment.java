/*
 * Shows the report screen for one application. The application id travels in the fragment's
 * argument bundle, and a ReportStore view model is created lazily from it through
 * ReportStoreFactoryProvider and ReportStoreFactory. initDelegates registers a UI delegate, a
 * store delegate and the image picker delegate with the base class. The store drives the picker:
 * onViewCreated observes its picker requests and opens the picker, and the picked image URIs go
 * back to the store as an ImagesPicked message. Instances should be made through
 * Companion.newInstance, so the arguments hold the id the factory reads.
 */
package ru.valnevio.volunteer.feature.application.report;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.fragment.UpButtonHandler;
import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment;
import ru.valnevio.volunteer.core.fragment.delegation.ImagePickerDelegate;
import ru.valnevio.volunteer.core.fragment.delegation.StoreDelegate;
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate;
import ru.valnevio.volunteer.core.util.BundleDelegate;

public final class ReportFragment extends DelegationFragment implements UpButtonHandler {
    /**
     * Reflection table for the fragment's delegated properties; its only entry, at index 0, is the
     * "store" property backed by storeDelegate.
     */
    public static final KProperty[] delegatedProperties;
    public static final Companion companion;
    /**
     * Reads and writes the "application_id" key of an argument bundle; the Companion accessors are
     * its callers here.
     */
    public static BundleDelegate.String applicationIdDelegate;
    /**
     * Holds the view-model lazy built in the constructor; the view observer, the delegates and the
     * UI factory all reach it through getStore, so they share one store instance.
     */
    public final Lazy storeDelegate;
    /**
     * Built in the constructor with the callback that forwards picked images to the store, and
     * registered in initDelegates; ShowPickerAction opens the picker through this same instance.
     */
    public final ImagePickerDelegate imagePickerDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl storeProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReportFragment.class), "store",
                "getStore()Lru/valnevio/volunteer/feature/application/report/ReportStore;");
        Reflection.property1(storeProperty);
        properties[0] = storeProperty;
        delegatedProperties = properties;
        companion = new Companion();
        // Created in the static block, so the bundle delegate exists before any Companion accessor
        // reads or writes the id.
        applicationIdDelegate = new BundleDelegate.String("application_id");
    }

    @Override // ru.valnevio.volunteer.core.fragment.UpButtonHandler
    public void onUpClicked() {
        // Up navigation is handled exactly like a system back press.
        requireActivity().onBackPressed();
    }

    public static final class Companion {
        /**
         * Builds a fragment whose arguments hold the id under the "application_id" key;
         * ReportStoreFactory later reads the same key, so the id is only present when the fragment
         * is created this way.
         */
        public final ReportFragment newInstance(String applicationId) {
            ReportFragment reportFragment = new ReportFragment();
            Bundle bundle = new Bundle();
            ReportFragment.companion.setApplicationId(bundle, applicationId);
            reportFragment.setArguments(bundle);
            return reportFragment;
        }

        final String getApplicationId(Bundle bundle) {
            // Inside Companion, delegatedProperties means the Companion's own table, not the
            // fragment's.
            return ReportFragment.applicationIdDelegate.getValue(bundle, delegatedProperties[0]);
        }

        private final void setApplicationId(Bundle bundle, String applicationId) {
            ReportFragment.applicationIdDelegate.setValue(bundle, delegatedProperties[0], applicationId);
        }

        public static final KProperty[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            MutablePropertyReference1Impl applicationIdProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "applicationId",
                    "getApplicationId(Landroid/os/Bundle;)Ljava/lang/String;");
            Reflection.mutableProperty1(applicationIdProperty);
            properties[0] = applicationIdProperty;
            delegatedProperties = properties;
        }

        public Companion() {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Subscribes to the store's picker requests with this fragment as owner; each published
        // value opens the image picker.
        FragmentExtKt.observe(this, getStore().getShowImagePickerPublisher(), new ShowPickerAction());
    }

    final class ShowPickerAction extends Lambda<Unit> implements Function1<Integer, Unit> {
        ShowPickerAction() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(Integer maxImages) {
            // Unboxes the value and hands it to the primitive overload; Unit is returned to
            // satisfy the Kotlin function type.
            invoke(maxImages.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(int maxImages) {
            // Asks the shared picker delegate to open the picker for this fragment, with the flag
            // set to true.
            ReportFragment.this.imagePickerDelegate.requestImagePicker(ReportFragment.this, true);
        }
    }

    public ReportFragment() {
        ReportStoreFactoryProvider reportStoreFactoryProvider = new ReportStoreFactoryProvider(this);
        // Scopes the store to this fragment's own ViewModelStore, so it outlives configuration
        // changes. The provider is only invoked to build a factory when the lazy is first read.
        this.storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ReportStore.class), () -> getViewModelStore(), reportStoreFactoryProvider);
        this.imagePickerDelegate = new ImagePickerDelegate(new ImagesPickedAction());
    }

    final class ImagesPickedAction extends Lambda<Unit> implements Function1<List<? extends Uri>, Unit> {
        ImagesPickedAction() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(List<? extends Uri> list) {
            onImagesPicked(list);
            return Unit.INSTANCE;
        }

        public final void onImagesPicked(List<? extends Uri> list) {
            // Wraps the picked URIs in an ImagesPicked message, so the store handles them through
            // its normal message path.
            ReportFragment.this.getStore().send(new ReportStore.Msg.ImagesPicked(list));
        }
    }

    private final ReportStore getStore() {
        // The first getValue call builds the store, and later calls return the same instance.
        return (ReportStore) this.storeDelegate.getValue();
    }

    @Override // ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment
    public void initDelegates() {
        // The UI delegate is built first because the store delegate takes it as an argument to
        // connect the store with the view.
        UiDelegate uiDelegate = new UiDelegate(new ReportUiFactory());
        addDelegate(uiDelegate);
        // Calling getStore here creates the view model during delegate setup, and that reads the
        // arguments, so the id must already be set.
        addDelegate(new StoreDelegate(getStore(), uiDelegate));
        addDelegate(this.imagePickerDelegate);
    }

    final class ReportUiFactory extends Lambda<ReportUi> implements Function0<ReportUi> {
        ReportUiFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final ReportUi invoke() {
            // Called by the UI delegate when it builds the view; requireContext throws if the
            // fragment is not attached at that moment.
            Context context = ReportFragment.this.requireContext();
            ReportStore store = ReportFragment.this.getStore();
            return new ReportUi(context, store, ReportFragment.this);
        }
    }
}
