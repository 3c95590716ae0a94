/*
 * A splitties Ui that redraws itself from a state value of type S.
 */
package ru.valnevio.volunteer.core.store;

import splitties.views.dsl.core.Ui;

public interface StoreUi<S> extends Ui {

  void render(S state);
}
