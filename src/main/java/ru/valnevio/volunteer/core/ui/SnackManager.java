package ru.valnevio.volunteer.core.ui;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.ErrorExtKt;
import ru.valnevio.volunteer.core.type.Try;

/**
 *    Снекбар для отображения ошибок. Показывает спан с информацией об ошибке
 * и кнопкой "повторить".
 */
public final class SnackManager {
    /**
     * Holds the most recently created snackbar. showMessage replaces it without dismissing the
     * previous one.
     */
    public Snackbar snackbar;
    /**
     * Set by showError: true after it creates a snackbar, false after a null error; dismiss() and
     * a swipe of that snackbar clear it. showMessage leaves it unchanged.
     */
    public boolean wasShown;

    public final boolean getWasShown() {
        return wasShown;
    }

    public final void setWasShown(boolean wasShown) {
        this.wasShown = wasShown;
    }

    /**
     *    Если ошибки нет, убирает снэкбар. Если снэкбар уже показан, обновляет его текст
     * и кнопку "повторить". Иначе показывает новый снэкбар.
     */
    public final void showError(View root, Throwable e, final Function0<Unit> onRetry) {
        boolean show = false;
        if (e == null) {
            Snackbar current = this.snackbar;
            if (current != null) {
                current.dismiss();
            }
        } else {
            // While a snackbar is shown, its text and retry action are updated in place and
            // nothing new is created. The listener is replaced so that the latest onRetry runs.
            if (wasShown) {
                Snackbar current = this.snackbar;
                if (current != null) {
                    Context context = root.getContext();
                    // The message is a string resource id, resolved through the snackbar's own
                    // context.
                    int message = ErrorExtKt.toHumanReadableMessage(e, context);
                    CharSequence text = current.getContext().getText(message);
                    current.setText(text);
                }
                Snackbar updated = this.snackbar;
                if (updated != null) {
                    updated.setAction(R.string.action_retry, new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            onRetry.invoke();
                        }
                    });
                }
                return;
            }
            Context context = root.getContext();
            // LENGTH_INDEFINITE, so the snackbar stays until it is dismissed.
            this.snackbar = Snackbar.make(root, ErrorExtKt.toHumanReadableMessage(e, context), Snackbar.LENGTH_INDEFINITE);
            Snackbar created = this.snackbar;
            if (created != null) {
                created.setAction(R.string.action_retry, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        onRetry.invoke();
                    }
                });
                created.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        if (transientBottomBar == snackbar) wasShown = false;
                    }
                });
            }
            BaseTransientBottomBar bar = this.snackbar;
            if (bar != null) {
                bar.show();
            }
            show = true;
        }
        this.wasShown = show;
    }

    /**
     *    То же, что и showError, но принимает результат Try: для Failure показывает
     * его ошибку, иначе убирает снэкбар.
     */
    public final <T> void showError(View root, Try<? extends T> result, Function0<Unit> onRetry) {
        // Any result other than Failure passes a null error, which dismisses the snackbar.
        this.showError(root, result instanceof Try.Failure ? ((Try.Failure) result).getError() : null, onRetry);
    }

    /**
     *    Показывает снэкбар с переданным сообщением.
     */
    public final void showMessage(View root, String message) {
        this.snackbar = Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE);
        BaseTransientBottomBar bar = this.snackbar;
        if (bar != null) {
            bar.show();
        }
    }

    public final void dismiss() {
        Snackbar current = this.snackbar;
        if (current != null) {
            current.dismiss();
        }
        this.wasShown = false;
    }
}
