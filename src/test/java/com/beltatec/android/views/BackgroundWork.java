package com.beltatec.android.views;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowLooper;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/**
 * The work the app hands to RxJava's schedulers (logins, syncs, achievements...) that has not finished yet. Robolectric
 * runs the tests of a class in one process, so work a test leaves running would reach the next test's preferences,
 * database and the native keyring; a test counts it from its start and waits for it before it ends.
 */
final class BackgroundWork {
    private static final AtomicInteger pending = new AtomicInteger();
    private static Func1<Action0, Action0> previousHook;

    private BackgroundWork() {
    }

    static void count() {
        previousHook = RxJavaHooks.getOnScheduleAction();
        Func1<Action0, Action0> previous = previousHook;
        RxJavaHooks.setOnScheduleAction(action -> {
            Action0 scheduled = previous != null ? previous.call(action) : action;
            pending.incrementAndGet();
            return () -> {
                try {
                    scheduled.call();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
        pending.set(0);
    }

    static void stopCounting() {
        RxJavaHooks.setOnScheduleAction(previousHook);
    }

    /** Idles the main looper until no counted work runs or waits and the looper stays idle, at most 20 s. */
    static void await() {
        long deadline = System.currentTimeMillis() + 20_000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            quiet = pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
