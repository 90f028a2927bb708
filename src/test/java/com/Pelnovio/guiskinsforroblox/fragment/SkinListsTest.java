/*
 * Tests the three skin lists behind MainActivity's drawer items: Home, Most viewed and Most
 * downloaded. Each row shows title, views and downloads, and has a lock icon. The unlocked ids are
 * kept through Utils.saveArray and loadArray. Tapping a locked row opens an unlock dialog, whose
 * button is enabled only once a rewarded ad has loaded. Tapping an unlocked row sends the skin's
 * data to DetailsActivity.
 */
package com.Pelnovio.guiskinsforroblox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.TestSupport;
import com.Pelnovio.guiskinsforroblox.activity.DetailsActivity;
import com.Pelnovio.guiskinsforroblox.activity.MainActivity;
import com.Pelnovio.guiskinsforroblox.activity.MainActivityTest;
import com.Pelnovio.guiskinsforroblox.util.Utils;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class SkinListsTest extends TestSupport {

    /**
     * Kept from the latest open call so nextStarted can read the intents this activity starts.
     */
    private MainActivity main;

    /** Opens the drawer item and waits for its three rows. */
    private RecyclerView open(int item) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainActivityTest.select(main, item).getView().findViewById(R.id.recycler_skins);
        // Each served list has three rows, so the rows are only read after all three are bound.
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    private static boolean locked(RecyclerView list, int row) {
        // A row counts as locked when its lock icon is visible.
        return list.getChildAt(row).findViewById(R.id.image_lock).getVisibility() == View.VISIBLE;
    }

    /** With a rewarded ad that fills, a tap on the locked row, then Unlock, unlocks it for good. */
    private static void unlocks(RecyclerView list, int row, String id) throws Exception {
        list.getChildAt(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View unlock = dialog.findViewById(R.id.btn_unlock);
        // The Unlock button stays disabled until the rewarded ad has loaded.
        waitFor(unlock::isEnabled);
        assertEquals(list.getContext().getString(R.string.text_unlock_ad), ((TextView) dialog.findViewById(R.id.text_unlock)).getText().toString());

        unlock.performClick();
        idle();
        // Watching the ad closes the dialog, hides the lock at once and saves the id, so the
        // unlock outlasts the screen.
        assertFalse(dialog.isShowing());
        assertFalse(locked(list, row));
        assertTrue(Utils.loadArray(RuntimeEnvironment.getApplication()).contains(id));
    }

    @Test
    public void homeShowsSkinsWithLocksAndOpensAnUnlockedOne() throws Exception {
        // With id 2 saved beforehand, only the third row shows a lock.
        Utils.saveArray(RuntimeEnvironment.getApplication(), "2");
        RecyclerView list = open(R.id.home);

        assertEquals(Arrays.asList("Red Panel", "Gold Frame", "Blue Menu"), rows(list, R.id.title_skin));
        assertEquals(Arrays.asList("120 views", "75 views", "300 views"), rows(list, R.id.text_most_view));
        assertEquals(Arrays.asList("40 downloads", "90 downloads", "15 downloads"), rows(list, R.id.text_most_download));
        assertFalse(locked(list, 0));
        assertFalse(locked(list, 1));
        assertTrue(locked(list, 2));

        list.getChildAt(2).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        // No rewarded mode is stored here, so the unlock dialog opens with its button disabled.
        assertFalse(vip.findViewById(R.id.btn_unlock).isEnabled());
        vip.findViewById(R.id.btn_cancel).performClick();

        list.getChildAt(0).performClick();
        // A dialog shows before DetailsActivity is started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent details = nextStarted(main);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Red Panel", details.getStringExtra("data_skin_name"));
        assertEquals(120, details.getIntExtra("data_skin_most_views", 0));
        assertEquals(40, details.getIntExtra("data_skin_most_downloads", 0));
        // The icon and the url extras both carry the same image address.
        assertEquals("https://skins.example/images/skin1.png", details.getStringExtra("data_skin_icon"));
        assertEquals("https://skins.example/images/skin1.png", details.getStringExtra("data_skin_url"));
    }

    @Test
    public void homeUnlocksASkinWithARewardedAd() throws Exception {
        shared().putString(Config.ModeAdsRewardedVideo, "admob");
        MobileAds.fill = true;
        unlocks(open(R.id.home), 2, "3");
    }

    @Test
    public void mostViewedIsSortedByViewsAndUnlocks() throws Exception {
        shared().putString(Config.ModeAdsRewardedVideo, "admob");
        MobileAds.fill = true;
        RecyclerView list = open(R.id.most_viewed);
        assertEquals(Arrays.asList("Night Theme", "Pink Pad", "Green Bar"), rows(list, R.id.title_skin));
        unlocks(list, 0, "5");
    }

    @Test
    public void mostDownloadedIsSortedByDownloadsAndUnlocks() throws Exception {
        shared().putString(Config.ModeAdsRewardedVideo, "admob");
        MobileAds.fill = true;
        RecyclerView list = open(R.id.most_downloaded);
        // This is the home list reordered by downloads: Gold Frame has 90, Red Panel 40 and Blue
        // Menu 15.
        assertEquals(Arrays.asList("Gold Frame", "Red Panel", "Blue Menu"), rows(list, R.id.title_skin));
        unlocks(list, 0, "2");
    }

    @Test
    public void rewardedModeZeroOpensNoUnlockDialogInAnyList() throws Exception {
        shared().putString(Config.ModeAdsRewardedVideo, "0");
        // Each pair is a drawer item and a row that is locked in that list.
        for (int[] itemAndLockedRow : new int[][]{{R.id.home, 2}, {R.id.most_viewed, 0}, {R.id.most_downloaded, 0}}) {
            open(itemAndLockedRow[0]).getChildAt(itemAndLockedRow[1]).performClick();
            // In mode "0", tapping a locked row opens no unlock dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
