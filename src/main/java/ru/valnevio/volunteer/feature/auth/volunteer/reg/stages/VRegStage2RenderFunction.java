/*
 * Adapts VRegStage2Ui.render into a bound Function1 over VRegStore.State, so it can observe the
 * store's state. The name, owner and signature getters describe the referenced render method for
 * Kotlin reflection.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg.stages;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore;

public final class VRegStage2RenderFunction extends FunctionReference implements Function1 {
    public VRegStage2RenderFunction(VRegStage2Ui vRegStage2Ui) {
        super(1, vRegStage2Ui);
    }

    public final String getName() {
        return "render";
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(VRegStage2Ui.class);
    }

    public final String getSignature() {
        return "render(Lru/valnevio/volunteer/feature/auth/volunteer/reg/VRegStore$State;)V";
    }

    /**
     * The generic entry point casts its argument to State, which throws ClassCastException for
     * anything else, and returns Unit because render has no result.
     */
    @Override
    public final Object invoke(Object state) {
        invoke((VRegStore.State) state);
        return Unit.INSTANCE;
    }

    /**
     * A null state fails the check under the name p1 before render is reached.
     */
    public final void invoke(VRegStore.State state) {
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "p1");
            throw null;
        } else {
            ((VRegStage2Ui) this.receiver).render(state);
        }
    }
}
