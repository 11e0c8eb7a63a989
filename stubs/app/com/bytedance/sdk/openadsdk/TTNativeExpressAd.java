// Stand-in for the ad service (not rebuilt here): a placeholder interstitial. See README.md.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Stand-in for an interstitial express ad (the ad service is not rebuilt here): a placeholder of
 * one solid colour with the word "广告", shown as a dialog over the activity.
 */
public class TTNativeExpressAd {
    /** Opens a page in a browser when clicked. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final TextView view;
    private final int width;
    private final int height;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        view = new TextView(context);
        view.setText("广告");
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF6A1B9A);
        view.setGravity(Gravity.CENTER);
        view.setMinimumHeight(width / 2);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        listener.onRenderSuccess(view, width, height);
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdDismiss();
            }
        });
        dialog.show();
        listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
