/*
 * Waits behind a non-cancelable loading dialog for the interstitial of the ad network chosen in
 * the ModeAdsInterstitial setting to become ready, then reports the outcome to a callback.
 * onPreExecute shows the dialog on the UI thread and doInBackground polls off it for up to timeOut
 * seconds. onPostExecute then dismisses the dialog and passes true only when the ad was ready.
 */
package com.Pelnovio.guiskinsforroblox.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.util.Shared;

public class AdsManager extends AsyncTask<Boolean, Boolean, Boolean> {
    AdmobAd admobAd;
    MaxAd maxAd;
    Dialog dialog;
    Activity activity;
    int timeOut;
    Shared shared;
    Callback cb;

    public interface Callback {
        void processData(Boolean result);
    }

    public AdsManager(Activity activity, int timeOut, AdmobAd admobAd, MaxAd maxAd, Shared shared, Callback cb) {
        this.activity = activity;
        this.timeOut = timeOut;
        this.admobAd = admobAd;
        this.maxAd = maxAd;
        this.shared = shared;
        this.cb = cb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        // The mode is read once, so a change to the setting during polling is not seen. "0" ends
        // at once with false, and an unrecognized value waits out the full timeout. For example,
        // with timeOut 3 and admob never ready, the loop sleeps three times, about 3 s, and
        // returns false.
        String modeAds = shared.getString("ModeAdsInterstitial","");
        int second = 0;
        if (!modeAds.isEmpty()) {
            // Poll once per second until the interstitial is ready or the timeout passes
            while (second < timeOut) {
                if (modeAds.equals("0")) return false;
                if (modeAds.equals("admob") && admobAd.is_interstitial_ad_loaded()) return true;
                if (modeAds.equals("max") && maxAd.is_interstitial_ad_loaded()) return true;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                second++;
            }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        cb.processData(result);
    }
}
