// Stand-in for the ad service (not rebuilt here): its loader. See README.md.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service's loader (the ad service is not rebuilt here): every request gives
 * one placeholder ad for the slot asked for.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        Log.d("TTAdNative", "load " + adSlot.getCodeId() + " " + adSlot.getExpressViewWidth() + "x" + adSlot.getExpressViewHeight());
        listener.onNativeExpressAdLoad(Collections.singletonList(
                new TTNativeExpressAd(context, adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight())));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
