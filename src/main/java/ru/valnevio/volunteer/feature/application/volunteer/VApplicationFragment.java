/*
 * Detail screen for one volunteer application. StoreFactory builds its ViewModel store on first
 * use, and the UI delegate and the store delegate bind that store to VApplicationUi, which calls
 * back into this fragment through VApplicationHost. Confirmation dialogs turn hide and reject
 * clicks into a Reject message, and each reminder event from the store shows a dialog. The
 * application id travels in the arguments bundle, written by newInstance and read back by the
 * factory.
 */
package ru.valnevio.volunteer.feature.application.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference2Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment;
import ru.valnevio.volunteer.core.fragment.delegation.StoreDelegate;
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate;
import ru.valnevio.volunteer.core.util.BundleDelegate;

public final class VApplicationFragment extends DelegationFragment implements VApplicationHost {

    @Override
    public void initDelegates() {
        // The UI is given as a lambda, so the context and store are read when the delegate calls
        // it, not here.
        UiDelegate uiDelegate = new UiDelegate<>(() -> {
                    final Context context = requireContext();
                    final VApplicationStore store = getStore();
                    return new VApplicationUi(context, store, this);
                }
        );
        addDelegate(uiDelegate);
        // getStore here resolves the lazy ViewModel during delegate setup, so the fragment must
        // already be attached; the store delegate is handed the UI delegate it works with.
        addDelegate(new StoreDelegate<>(getStore(), uiDelegate));
    }

    @Override
    public void hideApplicationClicked() {
        // Hide and reject clicks both end in the same Reject message and differ only in the
        // confirmation text; the message is sent only from the confirm callback.
        final String message = getString(R.string.application_hide_confirmation);
        FragmentExtKt.showYesNoDialog(this, message, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                confirmReject();
                return Unit.INSTANCE;
            }

            private void confirmReject() {
                getStore().send(VApplicationStore.Msg.Reject.INSTANCE);
            }
        });
    }

    @Override
    public void rejectResponseClicked() {
        final String message = getString(R.string.application_reject_confirmation);
        FragmentExtKt.showYesNoDialog(this, message, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                confirmReject();
                return Unit.INSTANCE;
            }

            private void confirmReject() {
                getStore().send(VApplicationStore.Msg.Reject.INSTANCE);
            }
        });
    }

    @Override
    public void onUpClicked() {
        // Up navigation behaves like a Back press on the host activity.
        requireActivity().onBackPressed();
    }

    /**
     * Scoped to this fragment's own ViewModelStore, so StoreFactory.create runs only while that
     * store holds no VApplicationStore yet.
     */
    private final Lazy storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VApplicationStore.class),
            () -> getViewModelStore(), new StoreProducer(this));

    private VApplicationStore getStore() {
        return (VApplicationStore) this.storeDelegate.getValue();
    }

    public static final class Companion {
        /**
         * Holds the applicationId property reference that is passed as the KProperty argument to
         * the bundle delegate.
         */
        static final KProperty[] delegatedProperties;

        static {
            MutablePropertyReference2Impl applicationIdProperty = new MutablePropertyReference2Impl(
                    Reflection.getOrCreateKotlinClass(Companion.class),
                    "applicationId",
                    "getApplicationId(Landroid/os/Bundle;)Ljava/lang/String;"
            );
            delegatedProperties = new KProperty<?>[]{applicationIdProperty};
        }


        /**
         * Reads the id from a bundle under the application_id key; StoreFactory calls it on the
         * fragment's arguments.
         */
        final String getApplicationId(Bundle bundle) {
            return applicationIdDelegate.getValue(bundle, delegatedProperties[0]);
        }

        private void setApplicationId(Bundle bundle, String value) {
            applicationIdDelegate.setValue(bundle, delegatedProperties[0], value);
        }

        /**
         * Writes the id under application_id and attaches the bundle as arguments, which
         * getApplicationId and StoreFactory later read.
         */
        public final VApplicationFragment newInstance(String applicationId) {

            VApplicationFragment target = new VApplicationFragment();
            Bundle bundle = new Bundle();
            setApplicationId(bundle, applicationId);
            target.setArguments(bundle);
            return target;

        }

    }


    /**
     * Static and shared by every instance; it holds only the key, while each value lives in a
     * bundle.
     */
    private static BundleDelegate.String applicationIdDelegate = new BundleDelegate.String("application_id");

    public final String getApplicationId() {
        return Companion.getApplicationId(FragmentExtKt.args(this));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered in onViewCreated, so the observation starts once the view exists; each
        // emission shows one OK dialog.
        FragmentExtKt.observe(this, getStore().getShowReminderDialog(), new ReminderObserver());
    }

    class ReminderObserver extends Lambda implements Function1 {

        ReminderObserver() {
            super(1);
        }

        public final void invoke(Unit it) {
            final String message = VApplicationFragment.this.getString(R.string.application_photos_reminder);
            FragmentExtKt.showOkDialog(VApplicationFragment.this, message);
        }

        /**
         * Generic entry point for Function1 callers: casts the value to Unit and forwards it to
         * the typed invoke.
         */
        @Override
        public Object invoke(Object it) {
            invoke((Unit) it);
            return Unit.INSTANCE;
        }

    }


    static final KProperty[] delegatedProperties = new KProperty[]{
            new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(VApplicationFragment.class),
                    "store",
                    "getStore()Lru/valnevio/volunteer/feature/application/volunteer/VApplicationStore;"
            )
    };

    public static final Companion Companion = new Companion();

}
