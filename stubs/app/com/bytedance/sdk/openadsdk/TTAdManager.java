// Stand-in for the ad service (not rebuilt here): its manager. See README.md.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's manager (the ad service is not rebuilt here).
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no permission, so there is nothing to ask for. */
    public void requestPermissionIfNecessary(Context context) {
        Log.d("TTAdManager", "no permission needed");
    }
}
