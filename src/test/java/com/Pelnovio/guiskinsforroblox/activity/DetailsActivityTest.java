/*
 * Builds DetailsActivity from intent extras and checks its labels, the storage permission request,
 * both buttons and the delayed close on back.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DetailsActivityTest extends TestSupport {

    @Test
    public void showsTheSkinOpensItsUrlAndClosesAfterTheLoadingDialog() throws Exception {
        Intent intent = new Intent()
                .putExtra("data_skin_name", "Red Panel")
                .putExtra("data_skin_most_views", 120)
                .putExtra("data_skin_most_downloads", 40)
                .putExtra("data_skin_icon", "https://skins.example/images/skin1.png")
                .putExtra("data_skin_url", "https://skins.example/images/skin1.png");
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();

        assertEquals("Red Panel", ((TextView) activity.findViewById(R.id.text_skin_name)).getText().toString());
        // The counts arrive as int extras and are shown with a suffix, as 120 becomes "120 views"
        // and 40 becomes "40 downloads".
        assertEquals("120 views", ((TextView) activity.findViewById(R.id.text_most_view)).getText().toString());
        assertEquals("40 downloads", ((TextView) activity.findViewById(R.id.text_most_download)).getText().toString());
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Each button is clicked in turn, and each must start ACTION_VIEW on the skin url.
        for (int button : new int[]{R.id.btn_download, R.id.btn_open}) {
            activity.findViewById(button).performClick();
            Intent open = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://skins.example/images/skin1.png", open.getDataString());
        }

        // Back first shows a dialog and keeps the activity open. waitFor then runs the main looper
        // until the deferred finish happens, and fails after 15 seconds.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        waitFor(activity::isFinishing);
    }
}
