/*
 * Screen for entering the SMS code during volunteer authentication. It takes its VAuthStore from
 * the parent fragment's ViewModelStore, so it shares that store with the parent. Its
 * SmsVerificationUi is built lazily by a UiDelegate, and its messages are wrapped as
 * VAuthStore.Msg.Phone before reaching the store. When the view is created, the fragment observes
 * the store's phone sub-state and renders it into the UI; a TimerDelegate calls updateTimer on the
 * same UI.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth.stages;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;
import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment;
import ru.valnevio.volunteer.core.fragment.delegation.TimerDelegate;
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.store.StoreTypesKt;
import ru.valnevio.volunteer.core.util.LiveDataExtKt;
import ru.valnevio.volunteer.feature.auth.phone.SmsVerificationUi;
import ru.valnevio.volunteer.feature.auth.volunteer.auth.VAuthStore;

public final class VAuthCodeFragment extends DelegationFragment {
  /**
   * Property metadata for "store".
   */
  public static final KProperty[] delegatedProperties = {Reflection.property1(
      new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VAuthCodeFragment.class),
          "store",
          "getStore()Lru/valnevio/volunteer/feature/auth/volunteer/auth/VAuthStore;"))};
  /**
   * Keyed to the parent fragment's ViewModelStore, so requireParentFragment throws
   * IllegalStateException if this fragment has no parent; each use gets the parent's VAuthStore.
   */
  public final Lazy storeDelegate = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(VAuthStore.class),
      () -> requireParentFragment().getViewModelStore(),
      null);
  public final UiDelegate<SmsVerificationUi> uiDelegate;

  public VAuthCodeFragment() {
    // Deferred work: requireContext and getStore run when the UI is first requested, so the
    // fragment must be attached by then.
    this.uiDelegate = new UiDelegate<>(() -> {
      Context context = requireContext();
      // Phone-stage messages are wrapped into the volunteer auth store's messages
      MsgConsumer consumer = StoreTypesKt.wrap(getStore(), VAuthStore.Msg.Phone::new);
      return new SmsVerificationUi(context, consumer);
    });
  }

  private final VAuthStore getStore() {
    return (VAuthStore) this.storeDelegate.getValue();
  }

  @Override
  public void initDelegates() {
    // Every timer callback goes to the same UI instance the UiDelegate provides.
    addDelegate(new TimerDelegate(() -> {
      this.uiDelegate.getUi().updateTimer();
      return Unit.INSTANCE;
    }));
    addDelegate(this.uiDelegate);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Focuses the code field again each time the screen resumes.
    this.uiDelegate.getUi().focusCodeInput();
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Only the phone part of the store state reaches SmsVerificationUi.render, via
    // CodeRenderFunction.
    FragmentExtKt.observe(this,
        LiveDataExtKt.map(getStore().getStateLiveData(), VAuthStore.State::getPhone),
        new CodeRenderFunction(this.uiDelegate.getUi()));
  }
}
