/*
 * TextWatcher that reports only completed edits, handing each changed Editable and the watcher
 * itself to a callback.
 */
package ru.valnevio.volunteer.core.ui;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EditTextWatcher implements TextWatcher {

  public final Function2<Editable, TextWatcher, Unit> onAfterTextChanged;

  public void afterTextChanged(Editable editable) {
    if (editable == null) {
      Intrinsics.checkNotNullParameter(editable, "editable");
      throw null;
    }

    // Passing this gives the callback its own watcher, for example to detach it from the field.
    onAfterTextChanged.invoke(editable, this);
  }

  /**
   * Before-change and during-change events are ignored.
   */
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  public EditTextWatcher(
      Function2<? super Editable, ? super TextWatcher, Unit> onAfterTextChanged) {
    if (onAfterTextChanged == null) {
      Intrinsics.checkNotNullParameter(onAfterTextChanged, "onAfterTextChanged");
      throw null;
    }

    this.onAfterTextChanged = (Function2<Editable, TextWatcher, Unit>) onAfterTextChanged;
  }
}
