/*
 * Wraps VRegStage1Ui.render as a bound Kotlin function reference of arity one, so it can be passed
 * wherever a Function1 taking a VRegStore.State is expected. getName, getOwner and getSignature
 * describe the referenced render method for Kotlin reflection.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg.stages;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore;

public final class VRegStage1RenderFunction extends FunctionReference implements Function1 {
    public VRegStage1RenderFunction(VRegStage1Ui vRegStage1Ui) {
        super(1, vRegStage1Ui);
    }

    public final String getName() {
        return "render";
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(VRegStage1Ui.class);
    }

    public final String getSignature() {
        return "render(Lru/valnevio/volunteer/feature/auth/volunteer/reg/VRegStore$State;)V";
    }

    /**
     * Bridges the untyped Function1 call: the cast throws ClassCastException for anything but a
     * State, and Unit is returned because render has no result.
     */
    @Override
    public final Object invoke(Object state) {
        invoke((VRegStore.State) state);
        return Unit.INSTANCE;
    }

    public final void invoke(VRegStore.State state) {
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "p1");
            throw null;
        } else {
            ((VRegStage1Ui) this.receiver).render(state);
        }
    }
}
