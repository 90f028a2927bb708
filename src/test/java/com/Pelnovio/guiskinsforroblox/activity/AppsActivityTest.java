/*
 * Drives AppsActivity against the stub server. The before step stores a country and turns every
 * offer feed on. The tests then check the merged grid, the query strings sent to each feed, Volley
 * thread reuse, row taps and the skip button. grid runs the main looper until the expected number
 * of rows is laid out.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.StubServer;

public class AppsActivityTest extends TestSupport {

    @Before
    public void turnOffersOn() throws Exception {
        // Waits for App's location lookup first, so a country code is stored before the activity
        // builds its feed requests. A request checked below expects country=FR.
        waitFor(() -> shared().getBoolean(Config.sharedDataCountryCompleted, false));
        shared().putBoolean(Config.CpaBuildOfferState, true);
        shared().putString(Config.CpaBuildOfferUserId, "7");
        shared().putString(Config.CpaBuildOfferApiKey, "k1");
        shared().putBoolean(Config.OfferOgAdsOfferState, true);
        shared().putString(Config.OfferOgAdsOfferPubId, "42");
        shared().putBoolean(Config.LocalOfferState, true);
    }

    private static RecyclerView grid(AppsActivity activity, int count) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_apps);
        waitFor(() -> grid.getChildCount() == count);
        return grid;
    }

    @Test
    public void mergesTheFeedsThatAreOnForTheStoredCountry() throws Exception {
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        List<String> names = rows(grid(activity, 4), R.id.app_name);

        // Compared as sets, so the test checks only which rows appear, not their order.
        assertEquals(new HashSet<>(Arrays.asList("Og Puzzle", "Cpa Quiz", "Local Everywhere", "Local France")), new HashSet<>(names));
        // The stored user id and key must appear in one feed query, and the pub id with the stored
        // country code must appear in the other.
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.startsWith("GET cpabuild.com/public/offers/feed.php?&user_id=7&api_key=k1&")));
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.startsWith("GET mobverify.com/api/v1/?affiliateid=42&country=FR&")));

        // A second activity must add no dispatcher threads. Since each new queue starts four, this
        // shows the request queue is reused.
        long threads = volleyThreads();
        grid(Robolectric.buildActivity(AppsActivity.class).setup().get(), 4);
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void aTapOpensTheOfferAndAnInvalidUrlOpensNothing() throws Exception {
        // Only the local feed stays on. serveOnly replaces every stub with one feed of two rows,
        // and the country was already stored in the before step.
        shared().putBoolean(Config.CpaBuildOfferState, false);
        shared().putBoolean(Config.OfferOgAdsOfferState, false);
        serveOnly("skins-host.example/apps/account3A1.json", "{\"apps\": ["
                + "{\"id\": 1, \"appName\": \"Good\", \"appIcon\": \"\", \"appUrl\": \"https://skins.example/apps/1\", \"appState\": true, \"appCountry\": \"all\"},"
                + "{\"id\": 2, \"appName\": \"Bad\", \"appIcon\": \"\", \"appUrl\": \"not a link\", \"appState\": true, \"appCountry\": \"all\"}]}");
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView grid = grid(activity, 2);

        // The invalid row is tapped first. If it started anything, assertNull fails before the
        // valid tap could supply an intent.
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        grid.getChildAt(0).performClick();
        Intent open = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://skins.example/apps/1", open.getDataString());
    }

    @Test
    public void skipOpensStartWithRating() throws Exception {
        // Skip must open StartActivity with the rating extra set to true and finish this screen.
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        activity.findViewById(R.id.btn_skip).performClick();
        Intent next = nextStarted(activity);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Config.INTENT_RATING, false));
        assertTrue(activity.isFinishing());
    }
}
