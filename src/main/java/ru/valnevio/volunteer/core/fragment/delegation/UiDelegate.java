/*
 * Builds a splitties Ui when a fragment needs its view and keeps it only for the life of that
 * view. onCreateView calls uiCreator, stores the result in _ui and returns its root as the
 * fragment's view; onDestroyView clears _ui, and getUi reads it in between. The remaining
 * lifecycle callbacks check their arguments and forward to FragmentDelegate's defaults.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import splitties.views.dsl.core.Ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UiDelegate<T extends Ui> implements FragmentDelegate {

  /**
   * Factory for a fresh Ui, called once per onCreateView that finds no Ui held.
   */
  public final Function0<T> uiCreator;

  /**
   * Non-null only from onCreateView to onDestroyView.
   */
  public T _ui;

  public UiDelegate(Function0<? extends T> uiCreator) {
    if (uiCreator == null) {
      Intrinsics.checkNotNullParameter(uiCreator, "uiCreator");
      throw null;
    }
    // Unchecked cast; the function only produces values, so a producer of a subtype of T can stand
    // in as a producer of T.
    this.uiCreator = (Function0<T>) uiCreator;
  }

  /**
   * Precondition: call only while a view exists; with _ui null, Intrinsics.throwNpe throws a
   * null-pointer exception.
   */
  public final T getUi() {
    T t = _ui;
    if (t == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    return t;
  }

  @Override
  public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    FragmentDelegate.DefaultImpls.onActivityResult(this, fragment, requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Fragment fragment, Bundle savedInstanceState) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    FragmentDelegate.DefaultImpls.onCreate(this, fragment, savedInstanceState);
  }

  @Override
  public View onCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    if (inflater == null) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      throw null;
    }
    // The default's result is ignored; the view returned comes from the Ui built below.
    FragmentDelegate.DefaultImpls.onCreateView(this, fragment, inflater, container);
    // When a Ui is still held, nothing new is built and null is returned, leaving _ui as it was.
    if (_ui != null) {
      return null;
    }

    // _ui is set before the root is returned, so getUi already works in onViewCreated.
    T t = uiCreator.invoke();
    this._ui = t;
    return t.getRoot();
  }

  @Override
  public void onDestroy(Fragment fragment, boolean isReallyDestroyed) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    FragmentDelegate.DefaultImpls.onDestroy(this, fragment, isReallyDestroyed);
  }

  @Override
  public void onDestroyView(Fragment fragment) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    FragmentDelegate.DefaultImpls.onDestroyView(this, fragment);
    // Cleared after the default runs, so the next onCreateView builds a new Ui instead of reusing
    // views from the destroyed hierarchy.
    _ui = null;
  }

  @Override
  public void onRequestPermissionResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    if (permissions == null) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      throw null;
    }
    if (grantResults == null) {
      Intrinsics.checkNotNullParameter(grantResults, "grantResults");
      throw null;
    }
    FragmentDelegate.DefaultImpls.onRequestPermissionResult(this, fragment, requestCode, permissions, grantResults);
  }

  @Override
  public void onSaveInstance(Fragment fragment, Bundle outState) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    if (outState == null) {
      Intrinsics.checkNotNullParameter(outState, "outState");
      throw null;
    }
    FragmentDelegate.DefaultImpls.onSaveInstance(this, fragment, outState);
  }

  @Override
  public void onViewCreated(Fragment fragment) {
    if (fragment == null) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      throw null;
    }
    FragmentDelegate.DefaultImpls.onViewCreated(this, fragment);
  }
}
