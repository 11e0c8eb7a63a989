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
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && !thread.isDaemon() && thread.isAlive() && thread != Thread.currentThread()) {
                    thread.join();
                    busy = true;
                }
            }
        }
    }

    /** A call that may throw, as a reflective call does. */
    public interface Call {
        void run() throws Exception;
    }
}
