/*
 * Tests SplashActivity's start-up against the stub server, which maps a request for host/path to
 * the same path under the stub.data folder. A good config.json is stored field by field in shared
 * preferences, and the next screen is chosen from the offer flags. AppsActivity opens when an
 * offer is on. StartActivity opens, with the rating extra, when none is. A config with a missing
 * key or a failed request stores nothing and shows the no-wifi panel, whose Try Again button loads
 * again once data or network are back.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

public class SplashActivityTest extends TestSupport {

    static String sampleConfig() throws Exception {
        return new String(Files.readAllBytes(Paths.get(SAMPLE, "www.config-host.example/app/config.json")));
    }

    @Test
    public void storesTheServedConfigAndOpensTheOfferWall() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version label is checked right after setup, without waiting for the config request.
        assertEquals("V: 1.4", ((TextView) splash.findViewById(R.id.text_v)).getText().toString());

        // The next activity only starts once the config has been handled, so every value asserted
        // below has been stored by this point.
        Intent next = nextStarted(splash);
        assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
        // The loading counter has reached its end value of 100 by the time the next screen starts.
        assertEquals("-- 100 --", ((TextView) splash.findViewById(R.id.loading)).getText().toString());
        assertEquals("admob", shared().getString(Config.ModeAdsBanner, ""));
        assertEquals("admob-rewarded", shared().getString(Config.AdmobRewardedVideoUnitId, ""));
        assertEquals("max-inter", shared().getString(Config.MaxInterUnitId, ""));
        assertEquals("Version 1.5 is out.", shared().getString(Config.UpdateMsg, ""));
        assertTrue(shared().getBoolean(Config.UpdateClosed, false));
        assertEquals("7", shared().getString(Config.CpaBuildOfferUserId, ""));
        assertEquals("k1", shared().getString(Config.CpaBuildOfferApiKey, ""));
        assertEquals("42", shared().getString(Config.OfferOgAdsOfferPubId, ""));
        // In the sample, local_offer is on, which is why AppsActivity was chosen above.
        assertTrue(shared().getBoolean(Config.LocalOfferState, false));
    }

    @Test
    public void opensStartWithRatingWhenNoOfferIsOn() throws Exception {
        // String.replace changes every true value whose key ends in _state, not only the first, so
        // no offer flag is left on.
        serveOnly("www.config-host.example/app/config.json", sampleConfig().replace("_state\": true", "_state\": false"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextStarted(splash);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Config.INTENT_RATING, false));
        // Choosing StartActivity also finishes the splash screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aConfigWithAMissingKeyStoresNothingAndOffersTryAgain() throws Exception {
        // Renaming the local_offer key makes the config incomplete; the asserts show that no
        // earlier key, such as the banner mode, is stored either.
        serveOnly("www.config-host.example/app/config.json", sampleConfig().replace("\"local_offer\"", "\"other\""));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The counter still runs to 100 on a bad config; the sleep and idle then give any delayed
        // start a chance to happen before the asserts.
        waitFor(() -> "-- 100 --".equals(((TextView) splash.findViewById(R.id.loading)).getText().toString()));
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", shared().getString(Config.ModeAdsBanner, ""));
        assertFalse(splash.isFinishing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
        assertTrue(splash.findViewById(R.id.btn_try_again).isEnabled());
    }

    @Test
    public void aServerErrorWhileOnlineOffersTryAgainOnTheSameQueue() throws Exception {
        // With nothing served, every request fails while the device is online.
        serveOnly();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View panel = splash.findViewById(R.id.layout_no_wifi);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // Counted before the retry, so the assert at the end shows that Try Again reuses the
        // existing request queue and starts no new worker threads.
        long threads = volleyThreads();

        // StubServer reads stub.data on every request, so pointing it back at the sample makes the
        // retry succeed.
        System.setProperty("stub.data", SAMPLE);
        splash.findViewById(R.id.btn_try_again).performClick();
        assertEquals(AppsActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void offlineShowsTheNoWifiPanelAndTryAgainLoadsOnceOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same online network can be restored later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        serveOnly();
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        View panel = splash.findViewById(R.id.layout_no_wifi);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // A retry while still offline starts nothing, even after waiting.
        splash.findViewById(R.id.btn_try_again).performClick();
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        System.setProperty("stub.data", SAMPLE);
        // Both data and network must be back before Try Again reaches AppsActivity.
        shadowOf(manager).setActiveNetworkInfo(online);
        splash.findViewById(R.id.btn_try_again).performClick();
        assertEquals(AppsActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
