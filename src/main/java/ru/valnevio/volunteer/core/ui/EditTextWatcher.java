package ru.valnevio.volunteer.core.ui;

import android.text.Editable;
import android.text.TextWatcher;

import k.o_2;
import k.t.b.c;
import jvm.internal.i_2;

/**
 * Reacts only after a change. The other two TextWatcher callbacks are left empty on purpose.
 */
public final class EditTextWatcher implements TextWatcher {

  public final c<Editable, TextWatcher, o_2> onAfterTextChanged;

  public void afterTextChanged(Editable editable) {
    if (editable == null) {
      i_2.a("editable");
      throw null;
    }

    // The callback gets this watcher as its second argument, so it can act on the watcher itself.
    onAfterTextChanged.invoke(editable, this);
  }

  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  public EditTextWatcher(
      c<? super Editable, ? super TextWatcher, o_2> onAfterTextChanged) {
    if (onAfterTextChanged == null) {
      i_2.a("onAfterTextChanged");
      throw null;
    }

    this.onAfterTextChanged = (c<Editable, TextWatcher, o_2>) onAfterTextChanged;
  }
}
