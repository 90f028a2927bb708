/*
 * Tests StartActivity: its Start, Share, Rate and More buttons, and the dialogs it opens during
 * setup. The update dialog is built from stored update preferences. The rating prompt comes from
 * the INTENT_RATING extra. Each test finds the dialog just opened through
 * ShadowDialog.getLatestDialog.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends TestSupport {

    /**
     * Every activity under test gets the rating extra explicitly, either true or false.
     */
    private static StartActivity start(boolean rating) {
        return Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra(Config.INTENT_RATING, rating)).setup().get();
    }

    @Test
    public void startShowsTheLoadingDialogThenMain() throws Exception {
        StartActivity activity = start(false);
        activity.findViewById(R.id.btn_start).performClick();
        // The loading dialog is already showing right after the click, before MainActivity starts.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // By the time MainActivity is started, the loading dialog has been dismissed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void shareRateAndMoreAppsSendTheirIntents() throws Exception {
        StartActivity activity = start(false);
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text ends with the app's store id, the same one the rate button uses.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.Pelnovio.guiskinsforroblox"));

        activity.findViewById(R.id.btn_rate).performClick();
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.Pelnovio.guiskinsforroblox", rate.getDataString());

        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(AppsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // More apps finishes StartActivity as well as opening AppsActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUpdateDialogShowsTheStoredUpdateAndCanBeClosedOnlyWhenAllowed() throws Exception {
        // The update values are stored before start so the activity reads them during setup.
        shared().putBoolean(Config.UpdateState, true);
        shared().putString(Config.UpdateTitle, "New version");
        shared().putString(Config.UpdateMsg, "Version 1.5 is out.");
        shared().putString(Config.UpdateAction, "https://skins.example/update");
        StartActivity activity = start(true);

        // Even with rating requested, the latest dialog is the update dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 1.5 is out.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Without UpdateClosed, the dialog cannot be cancelled and its negative button is hidden.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://skins.example/update", nextStarted(activity).getDataString());
        // Opening the update link leaves the dialog showing.
        assertTrue(dialog.isShowing());

        // With UpdateClosed set, a fresh StartActivity shows the same dialog as cancellable and
        // with a close button.
        shared().putBoolean(Config.UpdateClosed, true);
        start(false);
        AlertDialog closable = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(closable).isCancelable());
        assertEquals(View.VISIBLE, closable.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void intentRatingAsksToRate() throws Exception {
        start(false);
        // With no rating requested and no update stored, setup opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        StartActivity activity = start(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_rating), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.Pelnovio.guiskinsforroblox", nextStarted(activity).getDataString());
    }
}
