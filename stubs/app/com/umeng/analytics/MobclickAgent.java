// Stand-in for the analytics service (not served here): logs instead of sending. See README.md.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not served here: it logs each session start and
 * end and each event instead of sending them.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session end " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " label " + label);
    }
}
