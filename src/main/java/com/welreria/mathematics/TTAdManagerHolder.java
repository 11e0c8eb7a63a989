/*
 * Creates the ad manager on the first get call and returns that same instance on every later call.
 */
package com.welreria.mathematics;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the app's one ad manager.
 */
public class TTAdManagerHolder {
    private static TTAdManager sAdManager;

    public static TTAdManager get() {
        if (sAdManager == null) {
            sAdManager = new TTAdManager();
        }
        return sAdManager;
    }
}
