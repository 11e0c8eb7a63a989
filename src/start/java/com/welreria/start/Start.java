package com.welreria.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: plays the two hosts of the app, Android (Robolectric) and the Unity game, for the steps
 * given on the command line (see README.md and {@link StartRun}).
 */
public class Start {
    /** Separates the steps in the system property that carries them into Robolectric's sandbox. */
    static final String SEPARATOR = "\u001F";

    public static void main(String[] args) {
        System.setProperty("start.steps", String.join(SEPARATOR, args));
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
