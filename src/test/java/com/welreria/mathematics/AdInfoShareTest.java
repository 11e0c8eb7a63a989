/*
 * Launches the main activity before each test and calls its public methods as the game would,
 * through Host.run, so posted work and started threads finish before the assertions run. The
 * checks read what Android recorded: the latest dialog, log lines under the ad and analytics tags,
 * views in the activity's window, and the chooser intent that was started. The ad switch in
 * HttpUtils is a static field that every test shares, so the @After step turns it back on.
 */
package com.welreria.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welreria.maths2.yyh.R;
import com.welreria.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The interstitial ad, the agreement and privacy screens, sharing the app and analytics events. */
@RunWith(RobolectricTestRunner.class)
public class AdInfoShareTest {
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        // setup takes the activity through its launch until it is visible, so findViewById can
        // reach its layout.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void adsBackOn() {
        HttpUtils.isAdState = true;
    }

    @Test
    public void showAdShowsTheInterstitialWhileAdsAreOn() throws Exception {
        Host.run(() -> activity.showAD(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<String> adEvents = new ArrayList<>();
        // The ad's progress is read from the log lines under one tag, and the assertion checks the
        // order of the two messages as well as their text.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("oppo")) {
            adEvents.add(log.msg);
        }
        assertEquals(Arrays.asList("渲染成功", "广告展示"), adEvents);
    }

    @Test
    public void showAdShowsNothingWhileAdsAreOff() throws Exception {
        HttpUtils.isAdState = false;
        Host.run(() -> activity.showAD(1));
        // A null latest dialog means no dialog was shown at all, not merely that none is showing
        // now.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appInfoShowsTheAgreementOrThePrivacyPolicyAndCloses() throws Exception {
        Host.run(() -> activity.appInfo("XY"));
        TextView title = activity.findViewById(R.id.info_name);
        assertEquals(activity.getString(R.string.title_xy), title.getText().toString());
        assertEquals(activity.getString(R.string.show_xy), ((TextView) activity.findViewById(R.id.info)).getText().toString());
        // The text views sit two levels below the overlay they were added to, so closing must
        // leave that overlay with no children.
        ViewGroup overlay = (ViewGroup) title.getParent().getParent();
        activity.findViewById(R.id.info_close).performClick();
        assertEquals(0, overlay.getChildCount());
        // A second call after closing must rebuild the overlay, this time with the other screen's
        // title and text.
        Host.run(() -> activity.appInfo("ZC"));
        assertEquals(activity.getString(R.string.title_zc), ((TextView) activity.findViewById(R.id.info_name)).getText().toString());
        assertEquals(activity.getString(R.string.show_zc), ((TextView) activity.findViewById(R.id.info)).getText().toString());
    }

    @Test
    public void shareApkOffersTheNameAndDownloadLinkInAChooser() throws Exception {
        Host.run(activity::shareApk);
        // The started activity is the chooser, and the send intent travels inside it as its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享应用", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("数学练习\nhttp://apps.example:8090/download/math2.apk", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void youMengSendsTheEventWithItsLabel() {
        // Called directly rather than through Host.run, so the event must be logged synchronously;
        // only the last line under the tag is compared.
        activity.YouMeng("print_click", "4");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("MobclickAgent");
        assertEquals("event print_click label 4", events.get(events.size() - 1).msg);
    }
}
