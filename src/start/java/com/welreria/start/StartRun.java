/*
 * Drives one session of the main activity, in a single Robolectric test, from steps read out of a
 * system property. Each step runs through Host.run, so posted work and started worker threads
 * settle before report prints what changed: new app log lines, dialogs that appeared or went, new
 * toasts, started activities, the screen's views when their text differs, and PDFs under external
 * storage, which it copies into target/start. The counters and the set in the fields carry what
 * the last report printed over to the next, so each report shows only what is new.
 */
package com.welreria.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welreria.mathematics.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs inside Robolectric for {@link Start}. Android launches UnityPlayerActivity; then each step
 * is either a call of one of the activity's public methods by name, followed by its arguments, as
 * the Unity game makes it, or one thing that Android does:
 * tap:&lt;view id&gt;, key:&lt;KEYCODE_…&gt;, keys:&lt;text&gt; (ACTION_MULTIPLE), touch:x,y,
 * motion:x,y (generic motion), rotate:landscape|portrait, focus:true|false, and
 * checkActivities:true (no app installed takes a started activity).
 * After each step it prints what Android shows. At the end the activity is paused, stopped and
 * destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /** Robolectric's and the framework's own log tags, which are not the app's. */
    private static final Set<String> HOST_TAGS = new HashSet<>(Arrays.asList("LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher"));
    /**
     * Folder under the working directory that copyPdfs copies the PDFs into; run creates it before
     * anything else.
     */
    private final File copies = new File(System.getProperty("user.dir"), "target/start");
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private Application application;
    /**
     * Sizes of the log, toast and shown-dialog lists at the last report; report starts each list
     * at its stored size, so every item prints exactly once.
     */
    private int logsShown;
    private int toastsShown;
    private int dialogsShown;
    /**
     * Dialogs already reported as shown but not yet reported as gone.
     */
    private final Set<Dialog> dialogsShowing = new HashSet<>();
    /**
     * The last screen text printed, so an unchanged screen is not printed again.
     */
    private String screenShown = "";

    @Test
    public void run() throws Exception {
        copies.mkdirs();
        // The hook runs when the JVM exits, after Start calls System.exit, and shows whether the
        // activity was asked to finish.
        Runtime.getRuntime().addShutdownHook(new Thread(() ->
                System.out.println("== the process ends; activity finishing: " + activity.isFinishing())));
        // setup takes the activity through its launch lifecycle until it is visible; Host.run lets
        // whatever that posts or starts finish before the first report.
        Host.run(() -> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        activity = controller.get();
        application = activity.getApplication();
        report("Android launches UnityPlayerActivity");
        // The limit -1 keeps trailing empty strings, so an empty last argument still counts as a
        // value for a call.
        List<String> args = Arrays.asList(System.getProperty("start.steps").split(Start.SEPARATOR, -1));
        // i advances inside the loop: once for the step and once more for each parameter of a
        // called method, so a call consumes its own arguments. An empty step is skipped only where
        // a step is expected.
        for (int i = 0; i < args.size(); ) {
            String step = args.get(i++);
            if (step.isEmpty()) {
                continue;
            }
            // The first colon splits the kind from its argument, so touch:10,20 gives the kind
            // touch and the argument 10,20.
            if (step.contains(":")) {
                Host.run(() -> android(step.substring(0, step.indexOf(':')), step.substring(step.indexOf(':') + 1)));
                report("Android: " + step);
            } else {
                Method method = method(step);
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int k = 0; k < types.length; k++) {
                    // A call followed by too few arguments fails here in args.get.
                    values[k] = value(types[k], args.get(i++));
                }
                // invoke wraps any exception the method throws in InvocationTargetException, which
                // fails the run.
                Host.run(() -> method.invoke(activity, values));
                report("call " + step + " " + Arrays.toString(values));
            }
        }
        // Ends the lifecycle in order, so the app's pause, stop and destroy handlers run and their
        // effects appear in the last report.
        Host.run(() -> controller.pause().stop().destroy());
        report("Android pauses, stops and destroys the activity");
    }

    /**
     * Returns the first public method with this name, including inherited ones; among overloads,
     * which one comes first depends on the order getMethods returns, and that order is
     * unspecified.
     */
    private Method method(String name) {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("UnityPlayerActivity has no public method " + name);
    }

    /**
     * A non-number for an int parameter throws NumberFormatException; parseBoolean yields true
     * only for "true" in any letter case; parameters of any other type get the text itself.
     */
    private static Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    private void android(String what, String argument) {
        // One timestamp serves both halves of a key press or a touch, so each pair reads as a
        // single instant.
        long now = SystemClock.uptimeMillis();
        // Coordinates for touch and motion, for example 120,300 gives x 120 and y 300; an argument
        // without a comma throws at xy[1].
        String[] xy = argument.split(",");
        switch (what) {
            case "tap":
                // The id is looked up by name among the app package's resources, so tap takes
                // names such as info_close. Only the activity's window is searched, not a
                // dialog's.
                View view = activity.findViewById(activity.getResources().getIdentifier(argument, "id", activity.getPackageName()));
                if (view == null) {
                    throw new IllegalArgumentException("no view " + argument + " on screen");
                }
                // performClick calls the click listener directly and sends no touch events.
                view.performClick();
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString(argument);
                // A full press is a down followed by an up with the same code, both sent to the
                // top window.
                topWindow().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
                topWindow().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
                break;
            case "keys":
                // This constructor builds an ACTION_MULTIPLE event with KEYCODE_UNKNOWN that
                // carries the whole string as its characters.
                topWindow().dispatchKeyEvent(new KeyEvent(now, argument, 0, 0));
                break;
            case "touch":
                // A tap at one point: a down, then an up at the same coordinates and time.
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    topWindow().dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
                }
                break;
            case "motion":
                MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
                // The mouse source makes this a pointer hover rather than a touch.
                hover.setSource(InputDevice.SOURCE_MOUSE);
                topWindow().dispatchGenericMotionEvent(hover);
                break;
            case "rotate":
                // Copies the current configuration so that only the orientation changes.
                // configurationChange either delivers the change to the activity or recreates it,
                // depending on which changes the manifest declares the activity handles.
                Configuration configuration = new Configuration(activity.getResources().getConfiguration());
                // Any argument other than landscape means portrait.
                configuration.orientation = argument.equals("landscape") ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(configuration);
                break;
            case "focus":
                controller.windowFocusChanged(Boolean.parseBoolean(argument));
                break;
            case "checkActivities":
                // With true, starting an activity that no installed app resolves throws
                // ActivityNotFoundException.
                shadowOf(application).checkActivities(Boolean.parseBoolean(argument));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + what + ":" + argument);
        }
    }

    /** Input goes to the window on top: the dialog shown last that still shows, else the activity. */
    private Window.Callback topWindow() {
        // getShownDialogs lists dialogs in the order they were shown, so scanning from the end
        // finds the newest one still showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return activity;
    }

    /** Prints what Android shows. */
    private void report(String step) throws IOException {
        System.out.println("== " + step);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The list only grows, so the items from logsShown onward are those added since the last
        // report; host tags are filtered out.
        for (ShadowLog.LogItem log : logs.subList(logsShown, logs.size())) {
            if (!HOST_TAGS.contains(log.tag)) {
                System.out.println("log     " + log.tag + ": " + log.msg);
            }
        }
        logsShown = logs.size();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs.subList(dialogsShown, dialogs.size())) {
            System.out.println("dialog  " + dialog.getClass().getSimpleName() + " shown:" + texts(dialog.getWindow().getDecorView()));
            dialogsShowing.add(dialog);
        }
        dialogsShown = dialogs.size();
        // Every dialog ever shown is checked, but remove returns true only the first time a closed
        // dialog is seen, so "gone" prints once per dialog.
        for (Dialog dialog : dialogs) {
            if (!dialog.isShowing() && dialogsShowing.remove(dialog)) {
                System.out.println("dialog  " + dialog.getClass().getSimpleName() + " gone");
            }
        }
        List<Toast> toasts = shadowOf(application).getShownToasts();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            // The toast's text is read from a private field of its shadow.
            System.out.println("toast   " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        toastsShown = toasts.size();
        // getNextStartedActivity removes each intent it returns, so the loop drains every activity
        // started since the last report.
        for (Intent intent; (intent = shadowOf(application).getNextStartedActivity()) != null; ) {
            System.out.println("started " + describe(intent));
        }
        // A destroyed activity's window is not read, and its screen is printed as (none).
        String screen = activity.isDestroyed() ? " (none)" : texts(activity.getWindow().getDecorView());
        if (!screen.equals(screenShown)) {
            System.out.println("screen " + screen);
            screenShown = screen;
        }
        // Every report walks all of external storage, not only the app's folder.
        copyPdfs(Environment.getExternalStorageDirectory());
    }

    /** The texts and images of the views shown under root. */
    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        List<View> views = new ArrayList<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            // INVISIBLE and GONE both count as hidden, and a hidden group's children are never
            // queued.
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Inserting child i at index i puts the children, in order, ahead of the
                    // group's later siblings. For children A and B ahead of sibling S the list
                    // becomes A, B, S, which makes the walk depth-first in drawing order.
                    views.add(i, ((ViewGroup) view).getChildAt(i));
                }
            }
            // Views without an id print an empty id.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            if (view instanceof TextView) {
                out.append("\n  ").append(view.getClass().getSimpleName()).append(' ').append(id).append(" \"")
                        .append(((TextView) view).getText()).append('"');
            } else if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                // A bitmap prints its pixel size, for example bitmap 64x64; any other drawable
                // prints its class name.
                String image = drawable instanceof BitmapDrawable
                        ? "bitmap " + ((BitmapDrawable) drawable).getBitmap().getWidth() + "x" + ((BitmapDrawable) drawable).getBitmap().getHeight()
                        : drawable == null ? "no image" : drawable.getClass().getSimpleName();
                out.append("\n  ImageView ").append(id).append(" [").append(view.getContentDescription()).append("] ").append(image);
            } else if (view instanceof RecyclerView) {
                // Prints only the adapter's row count, so the view must have an adapter set.
                out.append("\n  RecyclerView ").append(id).append(", ").append(((RecyclerView) view).getAdapter().getItemCount()).append(" rows");
            } else if (view.getClass().getName().startsWith("com.unity3d")) {
                out.append("\n  ").append(view.getClass().getSimpleName()).append(" (solid colour)");
            }
        }
        return out.toString();
    }

    /**
     * Describes an intent by its action, package, type and extras. An extra that is itself an
     * intent, as a chooser's EXTRA_INTENT is, is described recursively and indented one level
     * deeper.
     */
    private String describe(Intent intent) throws IOException {
        StringBuilder out = new StringBuilder("action=" + intent.getAction());
        if (intent.getPackage() != null) {
            out.append(" package=").append(intent.getPackage());
        }
        if (intent.getType() != null) {
            out.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append("\n    ").append(key).append(" = ");
                if (value instanceof Intent) {
                    out.append(describe((Intent) value).replace("\n", "\n    "));
                } else if (value instanceof Uri) {
                    // A Uri extra is opened through the content resolver to show that a receiver
                    // could read it; a Uri that cannot be opened throws and ends the run.
                    try (InputStream in = activity.getContentResolver().openInputStream((Uri) value)) {
                        out.append(value).append(" (opens ").append(in.available()).append(" bytes)");
                    }
                } else {
                    out.append(value);
                }
            }
        }
        return out.toString();
    }

    private void copyPdfs(File folder) throws IOException {
        File[] files = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, which is treated as empty.
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                copyPdfs(file);
            } else if (file.getName().endsWith(".pdf")) {
                // Copies are flat, so PDFs of the same name from different folders share one copy.
                File copy = new File(copies, file.getName());
                // Copies only new or newer files, and COPY_ATTRIBUTES carries the modification
                // time over, so an unchanged PDF is neither copied nor printed again at the next
                // report.
                if (!copy.exists() || copy.lastModified() < file.lastModified()) {
                    System.out.println("pdf     " + file + " copied to " + copy);
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }
}
