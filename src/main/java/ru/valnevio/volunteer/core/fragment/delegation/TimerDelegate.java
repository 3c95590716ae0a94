/*
 * Repeats an action on the UI thread while a fragment's view exists, as one FragmentDelegate among
 * the fragment's lifecycle hooks. onViewCreated starts a fresh java.util.Timer whose task fires at
 * once and then every 500 ms on the timer's own thread. Each run hops to the activity's UI thread
 * and calls onTickAction there only if the fragment still has a view. onDestroyView cancels the
 * stored task and timer, so the two hooks come in pairs, and the other callbacks only check their
 * non-null arguments and pass on to FragmentDelegate's default implementations.
 */
package ru.valnevio.volunteer.core.fragment.delegation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TimerDelegate implements FragmentDelegate {

    /**
     * Invoked only inside the runnable posted to the UI thread, so it may touch views; it is never
     * called from the timer thread.
     */
    public final Function0<Unit> onTickAction;

    /**
     * Task started by the latest onViewCreated; null before the first one, and still set, though
     * cancelled, after onDestroyView.
     */
    public TimerTask timerTask;

    /**
     * Timer that runs timerTask on its own background thread; it has the same lifetime as
     * timerTask.
     */
    public Timer timer;

    public TimerDelegate(Function0<Unit> onTickAction) {
        // Intrinsics.checkNotNullParameter throws for a null argument, so the throw null after it
        // is never reached and no field is set; every callback below guards its non-nullable
        // parameters the same way.
        if (onTickAction == null) {
            Intrinsics.checkNotNullParameter(onTickAction, "onTickAction");
            throw null;
        }
        this.onTickAction = onTickAction;
    }

    @Override
    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        // Nothing timer-related happens here; the call passes on to the interface's default body
        // unchanged.
        FragmentDelegate.DefaultImpls.onActivityResult(this, fragment, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Fragment fragment, Bundle savedInstanceState) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        FragmentDelegate.DefaultImpls.onCreate(this, fragment, savedInstanceState);
    }

    @Override
    public View onCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        return FragmentDelegate.DefaultImpls.onCreateView(this, fragment, inflater, container);
    }

    @Override
    public void onDestroy(Fragment fragment, boolean isReallyDestroyed) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        FragmentDelegate.DefaultImpls.onDestroy(this, fragment, isReallyDestroyed);
    }

    @Override
    public void onDestroyView(Fragment fragment) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        // Both fields stay null if onViewCreated never ran, hence the null checks.
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            // Cancelling stops further runs of the task. A tick already posted to the UI thread
            // finds no view and does nothing.
            timerTask.cancel();
        }
        // The timer's thread ends with it; onViewCreated starts a new one.
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        // The default body runs only after ticking has stopped.
        FragmentDelegate.DefaultImpls.onDestroyView(this, fragment);
    }

    @Override
    public void onRequestPermissionResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        if (permissions == null) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            throw null;
        }
        if (grantResults == null) {
            Intrinsics.checkNotNullParameter(grantResults, "grantResults");
            throw null;
        }
        FragmentDelegate.DefaultImpls.onRequestPermissionResult(this, fragment, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstance(Fragment fragment, Bundle outState) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        if (outState == null) {
            Intrinsics.checkNotNullParameter(outState, "outState");
            throw null;
        }
        FragmentDelegate.DefaultImpls.onSaveInstance(this, fragment, outState);
    }

    @Override
    public void onViewCreated(Fragment fragment) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        FragmentDelegate.DefaultImpls.onViewCreated(this, fragment);
        // A new Timer each time, because a cancelled Timer cannot take new tasks and onDestroyView
        // cancelled the previous one.
        Timer timer = new Timer();
        // Runs the tick action on the UI thread every 500 ms while the fragment is attached
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; getActivity is null once the fragment is detached, and
                // then this tick is dropped without posting anything.
                final Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        // getView is read on the UI thread when the runnable runs, not when the
                        // tick was posted.
                        if (fragment.getView() != null) onTickAction.invoke();
                    });
                }
            }
        };
        // Delay 0, period 500 ms, fixed-delay: each run is timed from the previous one, so a late
        // tick pushes later ones back rather than bunching them, giving ticks at about 0, 500 and
        // 1000 ms.
        timer.schedule(task, 0, 500);
        // Stored only after scheduling, for onDestroyView to cancel.
        this.timerTask = task;
        this.timer = timer;
    }
}
