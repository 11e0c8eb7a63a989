package com.welreria.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.welreria.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start, lifecycle, input and exit: what reaches the Unity player. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /** The first word of each call that reached the player or the analytics session. */
    private static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (log.tag.equals("UnityPlayer") || log.tag.equals("MobclickAgent")) {
                // Keeps the first word of the message, plus the second for session lines: "session
                // start UnityPlayerActivity" becomes "session start", and "windowFocusChanged
                // false" becomes "windowFocusChanged".
                calls.add(log.msg.split(" ")[0] + (log.msg.startsWith("session") ? " " + log.msg.split(" ")[1] : ""));
            }
        }
        return calls;
    }

    @Test
    public void theLauncherEntryOpensThePlayerAsTheContent() {
        // The launch intent is looked up from the installed package, so this checks that
        // UnityPlayerActivity is its launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welreria.maths2.yyh");
        UnityPlayerActivity activity = Robolectric.<UnityPlayerActivity>buildActivity(UnityPlayerActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void lifecycleReachesThePlayerAndTheAnalyticsSession() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Three memory calls give only two lowMemory entries in the list below, so one of the two
        // trim levels must not reach the player.
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The expected list has no second "created", so the configuration change must reach the
        // activity that is already running instead of rebuilding it.
        controller.configurationChange(landscape);
        controller.windowFocusChanged(false);
        controller.pause().stop().destroy();
        // Order matters here: the analytics session starts after the player resumes and ends after
        // it pauses, and destroy ends in quit.
        assertEquals(Arrays.asList("created", "start", "resume", "session start", "lowMemory", "lowMemory",
                "configurationChanged", "windowFocusChanged", "pause", "session end", "stop", "quit"), calls());
    }

    @Test
    public void keysTouchesAndGenericMotionReachThePlayer() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Both halves of Back must be reported as handled, so the key goes to the player instead
        // of closing the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // This constructor makes an ACTION_MULTIPLE key event that carries the characters "12".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "12", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        assertTrue(activity.dispatchGenericMotionEvent(hover));
        List<String> actions = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (log.msg.startsWith("injectEvent")) {
                // Pulls the action name out of the event's toString, which holds text such as
                // action=ACTION_DOWN for both key and motion events.
                actions.add(log.msg.replaceAll(".*action=(\\w+).*", "$1"));
            }
        }
        assertEquals(Arrays.asList("ACTION_DOWN", "ACTION_UP", "ACTION_MULTIPLE", "ACTION_DOWN", "ACTION_HOVER_MOVE"), actions);
    }

    /** Thrown instead of ending the test's JVM. */
    private static class ExitCalled extends SecurityException {
        /**
         * The status passed to System.exit, kept so the test can assert on it.
         */
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void exitAppFinishesTheActivityAndEndsTheProcessWithStatusZero() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // checkPermission is left empty so every other check passes, including the one for setting
        // the manager back to null in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Runtime.exit calls checkExit before it halts, so throwing here unwinds out of
                // exitApp without ending the process.
                throw new ExitCalled(status);
            }
        });
        try {
            Host.run(activity::exitApp);
            fail("the process went on");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            // Removed in all cases so that tests run later in the same JVM are not stopped by this
            // manager.
            System.setSecurityManager(null);
        }
        // This is checked after the exit was caught, so finish must run before System.exit is
        // reached.
        assertTrue(activity.isFinishing());
    }
}
