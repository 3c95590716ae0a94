/*
 * Wraps an UpButtonHandler as a zero-argument Kotlin function reference, so code that expects a
 * Function0 can be handed the handler's onUpClicked; each invoke calls that method on the bound
 * handler and returns Unit.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import ru.valnevio.volunteer.core.fragment.UpButtonHandler;

public final class UpClickFunction extends FunctionReference implements Function0 {
  public UpClickFunction(UpButtonHandler upButtonHandler) {
    // Arity 0 plus the handler as bound receiver; invokeOnUpClicked casts the receiver back to
    // UpButtonHandler.
    super(0, upButtonHandler);
  }

  @Override
  public final String getName() {
    return "onUpClicked";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(UpButtonHandler.class);
  }

  @Override
  public final String getSignature() {
    // JVM descriptor form: no parameters and a void return.
    return "onUpClicked()V";
  }

  @Override
  public Object invoke() {
    invokeOnUpClicked();
    return Unit.INSTANCE;
  }

  public final void invokeOnUpClicked() {
    ((UpButtonHandler) this.receiver).onUpClicked();
  }
}
