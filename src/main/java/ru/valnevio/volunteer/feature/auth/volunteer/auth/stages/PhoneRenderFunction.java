/*
 * Bound function reference that delivers a PhoneAuthStore.State to a PhoneAuthUi's render method.
 * The untyped invoke casts its argument to PhoneAuthStore.State, forwards it to the typed
 * overload, which calls render on the bound UI, and then returns Unit.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth.stages;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthStore;
import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthUi;

public final class PhoneRenderFunction extends FunctionReference
    implements Function1 {
  public final void invoke(PhoneAuthStore.State state) {
    ((PhoneAuthUi) this.receiver).render(state);
  }

  public PhoneRenderFunction(PhoneAuthUi phoneAuthUi) {
    // Arity 1, with the PhoneAuthUi kept as receiver.
    super(1, phoneAuthUi);
  }

  @Override
  public final String getName() {
    return "render";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(PhoneAuthUi.class);
  }

  @Override
  public final String getSignature() {
    return "render(Lru/valnevio/volunteer/feature/auth/phone/PhoneAuthStore$State;)V";
  }

  @Override
  public Object invoke(Object state) {
    invoke((PhoneAuthStore.State) state);
    return Unit.INSTANCE;
  }
}
