/*
 * Tests ad handling on top of the stub ads SDK, whose MobileAds.fill flag decides whether a load
 * succeeds. AdsManager answers false at once when the stored interstitial mode is unset or "0". It
 * waits out its timeout when an admob interstitial does not fill. It answers true once one has
 * loaded. Banner and native ads that fill are added, visible, to their frames.
 */
package com.Pelnovio.guiskinsforroblox.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.TestSupport;
import com.Pelnovio.guiskinsforroblox.activity.MainActivity;
import com.Pelnovio.guiskinsforroblox.activity.StartActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends TestSupport {

    /** Runs an AdsManager over the stored interstitial mode and returns its answer and the time it took. */
    private static long[] wait(Activity activity, AdmobAd admobAd, int timeOut) throws Exception {
        // A one-element array lets the callback lambda hand its result back to this thread.
        Boolean[] answer = new Boolean[1];
        long start = System.currentTimeMillis();
        new AdsManager(activity, timeOut, admobAd, new MaxAd(activity), shared(), result -> answer[0] = result).execute();
        waitFor(() -> answer[0] != null);
        return new long[]{answer[0] ? 1 : 0, System.currentTimeMillis() - start};
    }

    @Test
    public void adsManagerAnswersByTheInterstitialOfTheMode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobAd admobAd = new AdmobAd(activity);
        // With no interstitial mode stored, the answer is false and comes well under the 4-second
        // timeout.
        long[] answer = wait(activity, admobAd, 4);
        assertEquals(0, answer[0]);
        assertTrue(answer[1] < 1000);

        shared().putString(Config.ModeAdsInterstitial, "0");
        answer = wait(activity, admobAd, 4);
        assertEquals(0, answer[0]);
        assertTrue(answer[1] < 1000);

        // In admob mode with no fill, the manager waits the full 2 seconds before answering false.
        shared().putString(Config.ModeAdsInterstitial, "admob");
        admobAd.createInterstitial();
        answer = wait(activity, admobAd, 2);
        assertEquals(0, answer[0]);
        assertTrue(answer[1] >= 2000);

        MobileAds.fill = true;
        // Loading and idling first means the interstitial is ready before the manager asks.
        admobAd.createInterstitial();
        idle();
        assertEquals(1, wait(activity, admobAd, 4)[0]);
    }

    @Test
    public void aBannerOrNativeAdThatFillsIsPutIntoItsFrame() throws Exception {
        shared().putString(Config.ModeAdsBanner, "admob");
        shared().putString(Config.ModeAdsNative, "admob");
        MobileAds.fill = true;
        // MainActivity holds the banner frame and StartActivity the native one.
        FrameLayout banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.layoutBannerAd);
        FrameLayout nativeAd = Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.layoutNativeAd);
        idle();

        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdView);
        assertEquals(View.VISIBLE, nativeAd.getChildAt(0).getVisibility());

        MobileAds.fill = false;
        banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.layoutBannerAd);
        idle();
        // Without fill, the banner frame stays empty.
        assertFalse(banner.getChildCount() > 0);
    }
}
