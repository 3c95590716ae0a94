/*
 * Screen for entering a phone number during volunteer authentication. It uses the VAuthStore from
 * the parent fragment's ViewModelStore, so it shares that store with the parent. A UiHolder lazily
 * creates a PhoneAuthUi whose messages are wrapped as VAuthStore.Msg.Phone, with its legal info
 * text made visible. onCreateView returns that UI's root, onViewCreated subscribes the UI to the
 * store's phone sub-state, and onResume focuses the phone input. Because getUi creates the UI on
 * first access, whichever of these runs first builds the instance that the others reuse.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth.stages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.store.StoreTypesKt;
import ru.valnevio.volunteer.core.ui.UiHolder;
import ru.valnevio.volunteer.core.util.LiveDataExtKt;
import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthUi;
import ru.valnevio.volunteer.feature.auth.volunteer.auth.VAuthStore;

public final class VAuthPhoneFragment extends Fragment {
  /**
   * Index 0 is "store" and index 1 is "ui" (read by getUi); reordering breaks
   * that lookup.
   */
  public static final KProperty[] delegatedProperties = {Reflection.property1(
      new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VAuthPhoneFragment.class),
          "store",
          "getStore()Lru/valnevio/volunteer/feature/auth/volunteer/auth/VAuthStore;")), Reflection.property1(
      new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VAuthPhoneFragment.class),
          "ui",
          "getUi()Lru/valnevio/volunteer/feature/auth/phone/PhoneAuthUi;"))};
  /**
   * requireParentFragment fails if there is no parent fragment; the returned VAuthStore belongs to
   * the parent, not to this fragment.
   */
  public final Lazy storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(VAuthStore.class),
      () -> requireParentFragment().getViewModelStore(),
      null);
  /**
   * Property delegate holding the PhoneAuthUi; getUi reads it with the "ui" metadata entry.
   */
  public final UiHolder uiDelegate;

  public VAuthPhoneFragment() {
    // Runs on first getUi call, so requireContext needs the fragment to be attached.
    this.uiDelegate = new UiHolder<>(() -> {
      Context context = requireContext();
      // Phone-stage messages are wrapped into the volunteer auth store's messages
      MsgConsumer consumer = StoreTypesKt.wrap(getStore(), VAuthStore.Msg.Phone::new);
      PhoneAuthUi ui = new PhoneAuthUi(context, consumer);
      // The legal info text is shown on this screen, overriding whatever visibility PhoneAuthUi
      // sets itself.
      ui.getLegalInfoTextView().setVisibility(View.VISIBLE);
      return ui;
    });
  }

  private final PhoneAuthUi getUi() {
    // delegatedProperties[1] is the "ui" entry.
    return (PhoneAuthUi) this.uiDelegate.getValue(this,
        delegatedProperties[1]);
  }

  private final VAuthStore getStore() {
    return (VAuthStore) this.storeDelegate.getValue();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Focuses the phone field each time the screen resumes.
    getUi().focusPhoneInput();
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // PhoneRenderFunction receives only the phone sub-state of each VAuthStore state.
    FragmentExtKt.observe(this,
        LiveDataExtKt.map(getStore().getStateLiveData(),
            VAuthStore.State::getPhone),
        new PhoneRenderFunction(this.getUi()));
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater,
      ViewGroup viewGroup, Bundle bundle) {
    // Normally the first getUi call, so the lazy PhoneAuthUi is built here and becomes this
    // fragment's view.
    return this.getUi().getRoot();
  }
}
