package com.Pelnovio.guiskinsforroblox.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helpers shared by the screens: connection state, store and share intents, the update dialog,
 * the list of unlocked skins and downloads into the skins folder.
 */
public class Utils {

    // Ids of the skins unlocked by a reward, joined by commas
    private static final String UnlockedSkins = "UnlockedSkins";

    /**
     * Returns 0 without a connection, 1 on wifi and 2 on any other network.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * The country code stored by the location lookup in App, empty until it has answered.
     */
    public static String getCountryCode(Context context) {
        return new Shared(context).getString(Config.sharedCountryCode, "");
    }

    /**
     * Opens the app's store page, in the browser when no store app is installed.
     */
    public static void Rate_App(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static void share_app(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Shows the stored update title and message. The action opens UpdateAction, and the dialog
     * can be closed only when UpdateClosed is true.
     */
    public static void showDialogUpdate(final Activity activity) {
        final Shared shared = new Shared(activity);
        boolean closable = shared.getBoolean(Config.UpdateClosed, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(shared.getString(Config.UpdateTitle, ""))
                .setMessage(shared.getString(Config.UpdateMsg, ""))
                .setCancelable(closable)
                .setPositiveButton(R.string.update, null);
        if (closable) {
            builder.setNegativeButton(R.string.close, null);
        }
        AlertDialog dialog = builder.show();
        // Set after show, so a tap on the action leaves the dialog open when it can't be closed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shared.getString(Config.UpdateAction, ""))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void saveArray(Context context, String id) {
        ArrayList<String> ids = loadArray(context);
        ids.add(id);
        new Shared(context).putString(UnlockedSkins, TextUtils.join(",", ids));
    }

    public static ArrayList<String> loadArray(Context context) {
        String ids = new Shared(context).getString(UnlockedSkins, "");
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public static void createFileFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "skins");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Downloads url into folder under the external storage. With open set, the file is opened
     * once the download completes.
     */
    public static void startDownload(String url, String folder, final Activity activity, String fileName, boolean open) {
        final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + folder + fileName)));
        final long downloadId = manager.enqueue(request);
        if (open) {
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                        activity.unregisterReceiver(this);
                        Intent view = new Intent(Intent.ACTION_VIEW);
                        view.setDataAndType(manager.getUriForDownloadedFile(downloadId), "image/png");
                        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(view);
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }
}
