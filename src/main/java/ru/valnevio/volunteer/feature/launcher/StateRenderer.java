/*
 * Wraps LauncherUi.render as a one-argument function bound to a specific UI, so the fragment can
 * hand it to a state observer. The name, owner and signature overrides describe render for
 * reflection, and both invoke overloads end in render on the bound receiver.
 */
package ru.valnevio.volunteer.feature.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

public final class StateRenderer extends FunctionReference implements Function1 {
    @Override
    public final String getName() {
        return "render";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LauncherUi.class);
    }

    @Override
    public final String getSignature() {
        return "render(Lru/valnevio/volunteer/feature/launcher/LauncherStore$State;)V";
    }

    @Override
    public Object invoke(Object p1) {
        // The generic entry point casts to State, so any other value fails with
        // ClassCastException. It then returns Unit.
        invoke((LauncherStore.State) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull LauncherStore.State state) {
        if (state == null) {
            Intrinsics.checkParameterIsNotNull(state, "p1");
            throw null;
        }
        ((LauncherUi) this.receiver).render(state);
    }

    public StateRenderer(LauncherUi launchUi) {
        super(1, launchUi);
    }

}
