/*
 * Runs the start screen opened by the splash: its buttons start the main flow, share, rate, or
 * open AppsActivity. onCreate builds Shared and both ad helpers, creates and shows a native ad,
 * and preloads an interstitial. Each of these is routed by a stored mode string: "admob" and "max"
 * pick a helper, and any other value does nothing. onCreate then shows either the update dialog or
 * the rating prompt. The Start button runs an AdsManager with Config.timeOfDialogAds, and its
 * callback opens MainActivity and may then show the interstitial.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.ads.AdmobAd;
import com.Pelnovio.guiskinsforroblox.ads.AdsManager;
import com.Pelnovio.guiskinsforroblox.ads.MaxAd;
import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.Pelnovio.guiskinsforroblox.util.Utils;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.safedk.android.utils.Logger;

public class StartActivity extends AppCompatActivity {

    private static final String TAG = StartActivity.class.getSimpleName();

    FrameLayout frameLayoutBanner;
    FrameLayout frameLayoutNative;

    Button btnStart, btnShare, btnRate, btnMoreApps;

    AdsManager adsManager;

    AdmobAd admobAd;
    MaxAd maxAd;
    Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        btnStart = findViewById(R.id.btn_start);
        btnShare = findViewById(R.id.btn_share);
        btnRate = findViewById(R.id.btn_rate);
        btnMoreApps = findViewById(R.id.btn_more);
        frameLayoutBanner = findViewById(R.id.layoutBannerAd);
        frameLayoutNative = findViewById(R.id.layoutNativeAd);

        // Listeners are attached before shared and the ad helpers are built below. They only run
        // on a click after onCreate returns, and by then those fields are set.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoading();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.share_app(StartActivity.this);
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Rate_App(StartActivity.this);
            }
        });
        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting AppsActivity means back from there does not return to
                // this screen.
                safedkStartActivity(StartActivity.this,
                        new Intent(StartActivity.this, AppsActivity.class));
                finish();
            }
        });


        shared = new Shared(this);

        admobAd = new AdmobAd(this);
        maxAd = new MaxAd(this);

        // The native ad is created before it is shown. The interstitial is created at startup,
        // well before the Start flow's callback may call showInterAd.
        createNativeAd();
        showNativeAd(true);

        createInterAd();

        checkUpdate();
    }

    /**
     * There is no finish() here, so back from MainActivity returns to this screen.
     */
    private void start(){
        safedkStartActivity(this, new Intent(StartActivity.this, MainActivity.class));
    }

    /**
     * Follows the banner pattern: the helper picked by "ModeAdsNative" loads a view, and the
     * container is emptied before adding it so only one ad shows. Failures leave the container
     * untouched.
     */
    private void createNativeAd() {
        String modeAdsNative = shared.getString("ModeAdsNative", "");

        if(modeAdsNative.equals("admob")) {
            admobAd.createNative(new AdmobAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(NativeAdView nativeAdView) {
                    frameLayoutNative.removeAllViews();
                    frameLayoutNative.addView(nativeAdView);
                }

                @Override
                public void onNativeAdFailedToLoad(String error) {

                }
            });
        }else if(modeAdsNative.equals("max")) {
            maxAd.createNative(new MaxAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(MaxAdView maxAdView) {
                    frameLayoutNative.removeAllViews();
                    frameLayoutNative.addView(maxAdView);
                }

                @Override
                public void onNativeAdFailedToLoad(String error) {

                }
            });
        }

    }

    private void showNativeAd(boolean addMargin){
        String modeAdsNative = shared.getString("ModeAdsNative", "");

        if(modeAdsNative.equals("admob")){
            admobAd.show_native_ad(addMargin);
        }else if(modeAdsNative.equals("max")){
            maxAd.show_native_ad(addMargin);
        }
    }

    /**
     * createInterAd and showInterAd read the same key, so the helper asked to show is the one
     * asked to create, as long as the stored mode is unchanged between them.
     */
    private void createInterAd(){
        String modeAdsInterstitial = shared.getString("ModeAdsInterstitial", "");

        if(modeAdsInterstitial.equals("admob")){
            admobAd.createInterstitial();
        }else if(modeAdsInterstitial.equals("max")){
            maxAd.createInterstitial();
        }
    }

    private void showInterAd(){
        String modeAdsInterstitial = shared.getString("ModeAdsInterstitial", "");

        if(modeAdsInterstitial.equals("admob")){
            admobAd.show_interstitial_ad();
        }else if(modeAdsInterstitial.equals("max")){
            maxAd.show_interstitial_ad();
        }
    }

    private void dialogLoading(){
         // Each tap builds and runs a new AdsManager and overwrites the field. Its callback
         // requests MainActivity first, and only then, when showInterAd is true, shows the
         // interstitial.
         adsManager = new AdsManager(this, Config.timeOfDialogAds, admobAd, maxAd, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean showInterAd) {
                start();
                if(showInterAd){
                    showInterAd();
                }
            }
        });
        adsManager.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        // Unlike MainActivity, super.onDestroy runs before the helpers are released.
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
    }

    private void checkUpdate(){
        // The update dialog and the rating prompt never both open from here: a stored UpdateState
        // of true skips checkRating even when the intent asks for a rating.
        if(shared.getBoolean("UpdateState", false)){
            Utils.showDialogUpdate(this);
        }else { checkRating(); }
    }

    /**
     * Asks once whether the user wants to rate the app, when the opener set intent_rating.
     */
    private void checkRating(){
        if(getIntent().getBooleanExtra(Config.INTENT_RATING, false)){
            // The negative button has a null listener and still dismisses the dialog, since
            // AlertDialog buttons dismiss on click.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.text_rating)
                    .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.Rate_App(StartActivity.this);
                        }
                    })
                    .setNegativeButton(R.string.close, null)
                    .show();
        }
    }

    /**
     * Logs the call, then starts intent from activity. A null intent is ignored rather than passed
     * to startActivity.
     */
    public static void safedkStartActivity(StartActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/Pelnovio/guiskinsforroblox/activity/StartActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
