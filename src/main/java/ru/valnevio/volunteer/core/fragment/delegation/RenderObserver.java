/*
 * Function-reference object that binds StoreUi.render to one UI instance, so store states can be
 * delivered through a one-argument function.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

import ru.valnevio.volunteer.core.store.StoreUi;

public final class RenderObserver extends FunctionReference implements Function1 {
    public RenderObserver(StoreUi receiver) {
        super(1, receiver);
    }

    @Override
    public Object invoke(Object state) {
        ((StoreUi)this.receiver).render(state);
        return Unit.INSTANCE;
    }

    @Override
    public final String getName() {
        return "render";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(StoreUi.class);
    }

    @Override
    public final String getSignature() {
        return "render(Ljava/lang/Object;)V";
    }
}
