package com.beltatec.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowLooper;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/**
 * The work the app hands to RxJava's schedulers (logins, syncs, achievements...) that has not finished yet. Robolectric
 * runs the tests in one process, so work a test leaves running would reach the next test's preferences, database and
 * the native keyring: the test application waits for it before a test starts, and a test can wait for its own.
 */
public final class BackgroundWork {
    private static final AtomicInteger pending = new AtomicInteger();
    private static final Set<Action0> running = ConcurrentHashMap.newKeySet();
    /** an earlier test's work that never ended: a preference write waiting for a looper that test took with it */
    private static final Set<Action0> abandoned = ConcurrentHashMap.newKeySet();
    private static boolean counting;

    private BackgroundWork() {
    }

    static synchronized void count() {
        if (counting) {
            return;
        }
        counting = true;
        Func1<Action0, Action0> previous = RxJavaHooks.getOnScheduleAction();
        RxJavaHooks.setOnScheduleAction(action -> {
            Action0 scheduled = previous != null ? previous.call(action) : action;
            pending.incrementAndGet();
            return new Action0() {
                @Override
                public void call() {
                    running.add(this);
                    try {
                        scheduled.call();
                    } finally {
                        running.remove(this);
                        abandoned.remove(this);
                        pending.decrementAndGet();
                    }
                }
            };
        });
    }

    /**
     * Waits until no work runs, at most 20 s, then counts afresh: an earlier test's work that waits for a time or was
     * cancelled may never run, and work still running then never ends.
     */
    static void awaitLeftOver() {
        waitUntil(() -> abandoned.containsAll(running));
        abandoned.addAll(running);
        pending.set(0);
    }

    /** Idles the main looper until no counted work runs or waits and the looper stays idle, at most 20 s. */
    public static void await() {
        waitUntil(() -> {
            ShadowLooper.idleMainLooper();
            return pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    private static void waitUntil(java.util.function.BooleanSupplier quietNow) {
        long deadline = System.currentTimeMillis() + 20_000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            quiet = quietNow.getAsBoolean() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
