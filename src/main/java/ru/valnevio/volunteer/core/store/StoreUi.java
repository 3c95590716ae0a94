package ru.valnevio.volunteer.core.store;

import e.a.a.a.b;

/**
 * A UI that redraws itself from a state value of type S.
 */
public interface StoreUi<S> extends b {

  void render(S state);
}
