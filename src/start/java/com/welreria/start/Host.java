package com.welreria.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/** What the start and the tests both do as Android's host. */
public final class Host {
    private Host() {
    }

    /**
     * Makes one call, as the game or Android makes it, then lets the main looper (delayed messages
     * too) and the worker threads that the call started finish.
     */
    public static void run(Call call) throws Exception {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        call.run();
        while (true) {
            // A worker may post and end while the looper runs: it is done only when no new thread
            // lived before or after that run and nothing is left queued.
            Set<Thread> workers = started(before);
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            workers.addAll(started(before));
            if (workers.isEmpty() && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                return;
            }
            for (Thread thread : workers) {
                thread.join();
            }
        }
    }

    private static Set<Thread> started(Set<Thread> before) {
        Set<Thread> started = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon() && thread.isAlive() && thread != Thread.currentThread()) {
                started.add(thread);
            }
        }
        return started;
    }

    /** A call that may throw, as a reflective call does. */
    public interface Call {
        void run() throws Exception;
    }
}
