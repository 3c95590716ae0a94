/*
 * Function object that forwards each CheckVolunteersStore.State to render on the bound
 * CheckVolunteersUi. It lets the fragment pass the UI's render method as a one-argument callback
 * to its LiveData observer. getName, getOwner and getSignature supply reflection metadata for that
 * reference.
 */
package ru.valnevio.volunteer.feature.application.complete;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class RenderFunction extends FunctionReference implements Function1 {

	@Override
	public final String getName() {
		return "render";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(CheckVolunteersUi.class);
	}

	@Override
	public final String getSignature() {
		return "render(Lru/valnevio/volunteer/feature/application/complete/CheckVolunteersStore$State;)V";
	}

	@Override
	public Object invoke(Object argument) {
		// The untyped argument is cast to State, and Unit is returned as a Kotlin function
		// returning nothing must.
		this.invoke((CheckVolunteersStore.State) argument);
		return Unit.INSTANCE;
	}

	public final void invoke(CheckVolunteersStore.State state) {
		((CheckVolunteersUi) this.receiver).render(state);
	}


	public RenderFunction(CheckVolunteersUi ui) {
		// Arity 1, and the UI becomes the receiver that render is invoked on.
		super(1, ui);
	}
}
