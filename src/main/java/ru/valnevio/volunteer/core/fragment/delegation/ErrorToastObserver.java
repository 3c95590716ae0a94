/*
 * Kotlin function-reference object that binds FragmentExtKt.showErrorToast to a fragment. It can
 * be passed wherever a one-argument function taking a Throwable is expected.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import ru.valnevio.volunteer.core.fragment.FragmentExtKt;

public final class ErrorToastObserver extends FunctionReference implements Function1 {
    public ErrorToastObserver(Fragment receiver) {
        super(1, receiver);
    }

    @Override
    public Object invoke(Object error) {
        // The generic entry casts its argument to Throwable, so any other value throws
        // ClassCastException.
        invoke((Throwable)error);
        return Unit.INSTANCE;
    }

    /**
     * Name, owner and signature describe the referenced function for Kotlin reflection and
     * reference equality; they play no part in invocation.
     */
    @Override
    public final String getName() {
        return "showErrorToast";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(FragmentExtKt.class, "app_release");
    }

    @Override
    public final String getSignature() {
        return "showErrorToast(Landroidx/fragment/app/Fragment;Ljava/lang/Throwable;)V";
    }

    public final void invoke(@NotNull Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "p1");
        FragmentExtKt.showErrorToast((Fragment)this.receiver, error);
    }
}
