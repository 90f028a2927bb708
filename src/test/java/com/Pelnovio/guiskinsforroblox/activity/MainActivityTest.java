/*
 * Exercises MainActivity's navigation drawer and back handling. The first test checks that each
 * item either swaps the fragment in R.id.frame or starts another activity. The second checks that
 * list switches share Volley's threads and that back walks the fragment history before closing.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.TestSupport;
import com.Pelnovio.guiskinsforroblox.fragment.HomeFragment;
import com.Pelnovio.guiskinsforroblox.fragment.MostDownloadedFragment;
import com.Pelnovio.guiskinsforroblox.fragment.MostViewedFragment;
import com.Pelnovio.guiskinsforroblox.fragment.PrivacyPolicyFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends TestSupport {

    /** Taps a drawer item and returns what R.id.frame then holds. */
    public static Fragment select(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Fragment transactions are posted to the main looper, so without idle the lookup would
        // still return the previous screen.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void eachDrawerItemShowsItsScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        assertTrue(select(activity, R.id.most_viewed) instanceof MostViewedFragment);
        assertTrue(select(activity, R.id.most_downloaded) instanceof MostDownloadedFragment);
        assertTrue(select(activity, R.id.home) instanceof HomeFragment);

        Fragment privacy = select(activity, R.id.privacy);
        assertTrue(privacy instanceof PrivacyPolicyFragment);
        assertEquals("Put Here Your Privacy", ((TextView) privacy.getView().findViewById(R.id.text_privacy)).getText().toString());

        select(activity, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, nextStarted(activity).getAction());
        select(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
        select(activity, R.id.more);
        assertEquals(AppsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // After starting AppsActivity, the more item also finishes MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsToTheListBeforeAndLeavesFromTheFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.most_viewed);
        // Counted after the first list is shown, so the later switches must add no dispatcher
        // threads.
        long threads = volleyThreads();
        select(activity, R.id.most_downloaded);
        select(activity, R.id.home);
        assertEquals(threads, volleyThreads());

        // The history is home, most viewed, most downloaded and home. One back pops the last home
        // and shows most downloaded.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MostDownloadedFragment);
        // Two more backs pop most downloaded and then most viewed, reaching the first home. The
        // back after that finishes the activity instead of popping.
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeFragment);
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
