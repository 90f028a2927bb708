/*
 * Shows the launch screen while a config request fetches ad modes, ad unit ids, update settings
 * and offer flags and stores them through Shared. The screen has the app version, a fading title
 * and a progress count of about four seconds. The timer thread and the request's response each
 * reach open() on the main thread. The screen moves on only once the count has ended and the
 * config has parsed. A network error or a bad body shows a no-connection panel whose Try again
 * button resends the request.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Pelnovio.guiskinsforroblox.App;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.Pelnovio.guiskinsforroblox.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Written only by the progress thread. The posted runnables read it when they run rather than
     * when posted, so a label may show a later count than the tick that posted it. It is never
     * reset, and setProgressBar runs once per onCreate.
     */
    private int countProgress = 0;
    private ProgressBar progressBar;
    private TextView loading;
    /**
     * Built with the current thread's looper while the activity is constructed on the main thread.
     * Every runnable posted to it, the final open() call included, therefore runs on the main
     * thread.
     */
    private final Handler handler = new Handler();

    Animation appTitleFade;
    TextView textV, textAppName, btnTryAgain;

    Shared shared;

    RelativeLayout relativeLayoutNoWifi;

    /**
     * dataIsLoaded is set by the config response and timeIsFinish once the progress thread ends,
     * both on the main thread. Whichever finishes second is the one whose call to open() can hand
     * off.
     */
    boolean dataIsLoaded = false;
    boolean timeIsFinish = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        textV = findViewById(R.id.text_v);
        textAppName = findViewById(R.id.app_name);
        progressBar = findViewById(R.id.progressBar);
        loading = findViewById(R.id.loading);
        relativeLayoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);

        shared = new Shared(this);

        //getVersionApp
        PackageManager manager = getPackageManager();
        // If the package lookup fails, the stack trace is printed and the version label keeps its
        // layout text.
        try{
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            String version = info.versionName;
            textV.setText("V: " + version);
        }catch (PackageManager.NameNotFoundException exception){exception.printStackTrace();}

        // One Animation object is attached to both the version and the name labels, so they fade
        // together.
        appTitleFade = AnimationUtils.loadAnimation(this, R.anim.textout);
        textV.setAnimation(appTitleFade);
        textAppName.setAnimation(appTitleFade);

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With connection type 0 a tap does nothing and the panel stays up. Otherwise a
                // new request is sent, and the panel is not hidden here. A successful response
                // reaches open() at once when time is already up, or later through the timer's
                // final post.
                if(Utils.getConnectionType(SplashActivity.this) != 0) {
                    loadAllData();
                }
            }
        });

        // The timer starts before the request and the two run side by side. Neither waits for the
        // other except through the two flags.
        setProgressBar();
        loadAllData();
    }

    /**
     * Runs once the progress thread ends, and from the response handler once time has run out. With
     * config loaded, it goes to AppsActivity when any offer flag is stored as true; otherwise it
     * goes to StartActivity with "intent_rating" set. Without config, it shows the offline panel
     * only when the connection type is 0.
     */
    private void open(){
        if(dataIsLoaded) {

            Intent intent;
            if(shared.getBoolean("CpaBuildOfferState", false) || shared.getBoolean("OfferOgAdsOfferState", false) || shared.getBoolean("LocalOfferState", false)){
                 intent = new Intent(SplashActivity.this, AppsActivity.class);
            }else{
                intent = new Intent(SplashActivity.this, StartActivity.class);
                intent.putExtra("intent_rating", true);
            }
            safedkStartActivity(this, intent);
            // finish() removes the splash from the task, so back from the next screen does not
            // return to it.
            finish();
        }else if(Utils.getConnectionType(SplashActivity.this) == 0) {
            // open() runs on the main thread, so runOnUiThread makes the view changes at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(true);
                }
            });
        }
    }

    public void setProgressBar() {

        new Thread() {
            public void run() {

                // An interrupt exits the loop early and the catch only swallows it. Control still
                // reaches the final post, so open() is still scheduled.
                try{
                    // One step per pass from 0 to 100 with a 40 ms sleep each, so the bar fills in
                    // about 100 × 40 = 4000 ms before the loop exits at 100.
                    while (countProgress < 100) {

                        countProgress = countProgress + 1;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                progressBar.setProgress(countProgress);

                                loading.setText("-- " + countProgress + " --");

                            }
                        });

                        sleep(40);

                    } // ............>>>>>>>> end While.................

                }catch (InterruptedException e){e.toString();}

                // Posted, so that the flags and open() are only touched on the main thread, where
                // the config response also runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        timeIsFinish = true;
                        open();
                    }
                });
            }

        }.start();
    }

    /**
     * Each call adds a fresh request to the app's one request queue, so every Try again tap sends
     * one.
     * Caching is turned off, so the config always comes from the network.
     */
    public void loadAllData(){
        // The queue comes from the App singleton, so this request shares it with any others the
        // app adds.
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        // Volley calls the listener on the main thread, where it sets dataIsLoaded and may call
        // open() without racing the timer's posted runnable.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.config-host.example/app/config.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String modeAdsBanner;
                    String modeAdsInterstitial;
                    String modeAdsNative;
                    String modeAdsRewarded;

                    String admobUnitId;
                    String admobBannerId;
                    String admobInterstitialId;
                    String admobNativeId;
                    String admobRewardedId;

                    String maxBannerId;
                    String maxInterstitialId;
                    String maxNativeId;
                    String maxRewardedId;

                    Boolean updateState;
                    String updateTitle;
                    String updateMsg;
                    String updateAction;
                    Boolean enableUpdateClosed;

                    Boolean cpaBuildOfferState;
                    String cpaBuildOfferUserId;
                    String cpaBuildOfferApiKey;

                    Boolean ogadsOfferState;
                    String ogadsOfferUserId;

                    Boolean localOfferState;

                    // A body that is not a JSON object throws here and goes to the same catch as a
                    // missing key.
                    JSONObject mainObject = new JSONObject(response);

                    // Every key below is read with the throwing getters. A missing or mistyped key
                    // aborts parsing, nothing is stored, dataIsLoaded stays false and the panel
                    // with Try again shows.
                    JSONObject configObject = mainObject.getJSONObject("config");
                    modeAdsBanner = configObject.getString("mode_ads_banner");
                    modeAdsInterstitial = configObject.getString("mode_ads_interstitial");
                    modeAdsNative = configObject.getString("mode_ads_native");
                    modeAdsRewarded = configObject.getString("mode_ads_rewarded");

                    JSONObject admobObject = configObject.getJSONObject("admob");
                    admobUnitId = admobObject.getString("admob_unit_id");
                    admobBannerId = admobObject.getString("admob_banner_id");
                    admobInterstitialId = admobObject.getString("admob_interstitial_id");
                    admobNativeId = admobObject.getString("admob_native_id");
                    admobRewardedId = admobObject.getString("admob_rewarded_id");

                    JSONObject maxObject = configObject.getJSONObject("max");
                    maxBannerId = maxObject.getString("max_banner_id");
                    maxInterstitialId = maxObject.getString("max_interstitial_id");
                    maxNativeId = maxObject.getString("max_native_id");
                    maxRewardedId = maxObject.getString("max_rewarded_id");

                    JSONObject updateObject = configObject.getJSONObject("update");
                    updateState= updateObject.getBoolean("update_state");
                    updateTitle= updateObject.getString("update_title");
                    updateMsg = updateObject.getString("update_msg");
                    updateAction = updateObject.getString("update_action");
                    enableUpdateClosed = updateObject.getBoolean("enable_update_closed");

                    JSONObject cpaBuildObject = configObject.getJSONObject("cpabuild");
                    cpaBuildOfferState = cpaBuildObject.getBoolean("cpabuild_offer_state");
                    cpaBuildOfferUserId = cpaBuildObject.getString("cpabuild_offer_user_id");
                    cpaBuildOfferApiKey = cpaBuildObject.getString("cpabuild_offer_api_key");

                    JSONObject ogAdsObject = configObject.getJSONObject("ogads");
                    ogadsOfferState = ogAdsObject.getBoolean("ogads_offer_state");
                    ogadsOfferUserId = ogAdsObject.getString("ogads_offer_user_id");

                    JSONObject localOfferObject = configObject.getJSONObject("local_offer");
                    localOfferState = localOfferObject.getBoolean("local_offer_state");

                    // Values are passed by position and are all String or Boolean, so swapping two
                    // neighbours of the same type still compiles. The order must match
                    // putSplashData's parameters.
                    shared.putSplashData(modeAdsBanner, modeAdsInterstitial,
                            modeAdsNative, modeAdsRewarded,
                            admobUnitId,admobBannerId, admobInterstitialId, admobNativeId, admobRewardedId,
                            maxBannerId, maxInterstitialId, maxNativeId, maxRewardedId,
                            updateState, updateTitle, updateMsg, updateAction, enableUpdateClosed,
                            cpaBuildOfferState, cpaBuildOfferUserId, cpaBuildOfferApiKey,
                            ogadsOfferState, ogadsOfferUserId,
                            localOfferState
                            );

                    // The flag is set before the check because open() reads it to decide whether
                    // to navigate. If time is not yet up, the timer's final post calls open()
                    // instead.
                    dataIsLoaded = true;

                    if(timeIsFinish){open();}

                }catch (JSONException e){
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // The panel and Try again appear here whatever the connection type, so a bad
                    // body can be retried while online.
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            // A network error leaves dataIsLoaded false and shows the panel with Try again.
            @Override
            public void onErrorResponse(VolleyError error) {
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                btnTryAgain.setEnabled(true);
            }
        }){

            // Volley uses getParams only to build a POST or PUT body, so this empty map has no
            // effect on the GET.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError{
                return new HashMap<>();
            }
        };

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Logs the call, then starts intent from activity. A null intent is ignored rather than passed
     * to startActivity.
     */
    public static void safedkStartActivity(SplashActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/Pelnovio/guiskinsforroblox/activity/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
