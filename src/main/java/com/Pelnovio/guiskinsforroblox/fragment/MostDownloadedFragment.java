/*
 * Shows a list of skins fetched as JSON over the app's shared Volley queue, sorted by download
 * count, and gates opening each skin's details behind ads. A tap on a premium skin opens a dialog
 * offering a rewarded video, and a reward unlocks that skin for good by saving its id. A tap on a
 * free skin runs AdsManager, then opens DetailsActivity and may show an interstitial. The stored
 * strings "ModeAdsInterstitial" and "ModeAdsRewardedVideo" choose the "admob" or "max" path in
 * every ad method. The fields currentItem and position are set on each tap and read later by the
 * ad callbacks.
 */
package com.Pelnovio.guiskinsforroblox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.App;
import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.activity.DetailsActivity;
import com.Pelnovio.guiskinsforroblox.adapter.HomeAdapter;
import com.Pelnovio.guiskinsforroblox.ads.AdmobAd;
import com.Pelnovio.guiskinsforroblox.ads.AdsManager;
import com.Pelnovio.guiskinsforroblox.ads.MaxAd;
import com.Pelnovio.guiskinsforroblox.model.Skins;
import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.Pelnovio.guiskinsforroblox.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MostDownloadedFragment extends Fragment {

    private static final String TAG = "MoreDownloadedFragment";

    /**
     * Set in onAttach, which runs before onCreateView, so the dialog, ad helpers and Shared built
     * there all get this context.
     */
    FragmentActivity activity;

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to HomeAdapter, so the response fills and sorts it in place
     * and then only needs to notify the adapter.
     */
    private ArrayList<Skins> skins;
    private HomeAdapter mAdapter;
    private RequestQueue mRequestQueue;
    private RecyclerView.LayoutManager mLayoutManager;

    ProgressBar progressBarLoading;

    AdsManager adsManager;
    Dialog dialogVideoAd;
    LinearLayout btnUnlockDialog;
    TextView textUnlockDialog;
    AdmobAd admobAd;
    MaxAd maxAd;

    Shared shared;
    /**
     * The last tapped skin; goToDetail and setRewarded act on whatever this holds when their
     * callback fires.
     */
    Skins currentItem;
    int position;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast runs only when the context is an Activity; otherwise activity keeps its
        // previous value.
        if (context instanceof Activity){
            activity = (FragmentActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_most_downloaded, container, false);

        mRecyclerView = root.findViewById(R.id.recycler_skins);
        progressBarLoading = root.findViewById(R.id.progress_loading);

        // One dialog is built per view and reused; showDialogVideo sets its content and listeners
        // again on every premium tap.
        dialogVideoAd = new Dialog(activity);
        admobAd = new AdmobAd(activity);
        maxAd = new MaxAd(activity);
        shared = new Shared(activity);

        // Must run before loadJSON, because the response listener adds to skins and notifies
        // mAdapter.
        buildRecycleView();
        loadJSON();
        createInterAd();
        // Any value other than "0" preloads a rewarded ad, but createRewarded only acts on "admob"
        // or "max", so an empty value loads nothing.
        if (!shared.getString("ModeAdsRewardedVideo", "").equals("0")){
            createRewarded();
        }

        return root;
    }

    private void buildRecycleView(){

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(activity);

        skins = new ArrayList<>();
        mAdapter = new HomeAdapter(activity,skins);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void loadJSON() {

        progressBarLoading.setVisibility(View.VISIBLE);

        // Every load goes through the app's one request queue.
        mRequestQueue = App.getInstance().getRequestQueue();

        // The body must be a JSON object holding a "skins" array; each element needs all seven
        // keys read below.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://skins.example/data/skins.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            JSONArray array = obj.getJSONArray("skins");

                            // A missing key or a wrong type throws JSONException and ends the
                            // loop. Skins added so far stay in the list, but the sort, the notify
                            // and the click listener are skipped.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject subObj = array.getJSONObject(i);

                                int id = subObj.getInt("skinId");
                                String name = subObj.getString("skinName");
                                String icon = subObj.getString("skinIcon");
                                String url = subObj.getString("skinUrl");
                                // skinState true means premium, which a tap routes to the
                                // rewarded-video dialog.
                                Boolean premium =  subObj.getBoolean("skinState");
                                int download = subObj.getInt("skinNumberDownload");
                                int view = subObj.getInt("skinNumberView");

                                // This reads the same stored list for every skin. Entries come
                                // from setRewarded, which saves the id of each skin unlocked by a
                                // reward.
                                ArrayList<String> check = Utils.loadArray(activity);

                                // Skins already unlocked by the user are no longer premium
                                for (String s : check) {

                                    // Stored ids are strings and are compared as ints; a match on
                                    // any entry clears premium.
                                    if (Integer.parseInt(s) == id) {
                                        premium = false;
                                    }

                                }

                                skins.add(new Skins(id,name,icon,url,premium,download,view));

                                Log.e(TAG,name);
                            }

                            // Most downloaded first
                            Collections.sort(skins, new Comparator<Skins>() {
                                @Override
                                public int compare(Skins one, Skins other) {
                                    // Compares other to one, so the order is descending: downloads
                                    // of 50 and 120 sort as 120 then 50.
                                    return Long.valueOf(other.getSkinNumberDownload()).compareTo(Long.valueOf(one.getSkinNumberDownload()));
                                }
                            });

                            // Runs once after the whole array is parsed and sorted, not once per
                            // added skin.
                            mAdapter.notifyDataSetChanged();

                            // Registered only after a successful parse. Each tap stores the item
                            // and its position, then branches on getSkinState: true opens the
                            // unlock dialog, false runs the ad loading flow toward the details
                            // screen.
                            mAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, ArrayList<Skins> skins) {

                                    currentItem = skins.get(position);
                                    MostDownloadedFragment.this.position = position;

                                    if (currentItem.getSkinState()){
                                        showDialogVideo();
                                    }else {
                                        dialogLoading();
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            Log.e(TAG,"Json parsing error: " + e.getMessage());
                        }

                        // Reached after both a successful parse and a JSONException; network
                        // errors hide the spinner in the error listener instead.
                        progressBarLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarLoading.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No request parameters are sent.
                return new HashMap<>();
            }
        };
        // Turns off Volley's response cache, so every load fetches the list from the network.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Passes the tapped skin's name, view and download counts, icon and URL to DetailsActivity as
     * extras under these keys.
     */
    private void goToDetail() {

        Intent intent = new Intent(activity,DetailsActivity.class);
        Bundle bundle = new Bundle();

        Log.e(TAG,currentItem.getSkinName());

        bundle.putString("data_skin_name",currentItem.getSkinName());
        bundle.putInt("data_skin_most_views",currentItem.getSkinNumberView());
        bundle.putInt("data_skin_most_downloads",currentItem.getSkinNumberDownload());
        bundle.putString("data_skin_icon",currentItem.getSkinImage());
        bundle.putString("data_skin_url",currentItem.getSkinUrl());

        intent.putExtras(bundle);

        // Goes through the static helper, which skips starting when the intent is null.
        safedkStartActivity(this, intent);

    }

    /**
     * Preloads an interstitial for "admob" or "max"; any other mode loads nothing, and showInterAd
     * then shows nothing either.
     */
    private void createInterAd(){
        String mode = shared.getString("ModeAdsInterstitial", "");
        if (mode.equals("admob")) {
            admobAd.createInterstitial();
        }else if (mode.equals("max")) {
            maxAd.createInterstitial();
        }
    }

    private void showInterAd(){
        String mode = shared.getString("ModeAdsInterstitial", "");
        if (mode.equals("admob")) {
            admobAd.show_interstitial_ad();
        }else if (mode.equals("max")) {
            maxAd.show_interstitial_ad();
        }
    }

    private void dialogLoading(){
        // The callback always opens the details screen first, then shows the interstitial only
        // when AdsManager reports isShowAds.
        adsManager = new AdsManager(activity, Config.timeOfDialogAds, admobAd, maxAd, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean isShowAds) {
                goToDetail();
                if (isShowAds) showInterAd();
            }
        });
        adsManager.execute();
    }

    public void showDialogVideo() {
        // Not cancelable, so only the unlock or cancel button closes the dialog.
        dialogVideoAd.setCancelable(false);
        dialogVideoAd.setContentView(R.layout.dialog_vip);
        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_unlock);
        textUnlockDialog = dialogVideoAd.findViewById(R.id.text_unlock);
        LinearLayout btnExitDialog = dialogVideoAd.findViewById(R.id.btn_cancel);
        // The button starts disabled with a loading text; setTextButton enables it once the
        // selected provider reports a loaded rewarded ad.
        textUnlockDialog.setText("Loading...");
        btnUnlockDialog.setEnabled(false);
        btnUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the ad, then closes the dialog right away; the reward arrives later
                // through setRewarded.
                showRewardedVideoAd();
                dialogVideoAd.dismiss();
            }
        });
        btnExitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVideoAd.dismiss();
            }
        });
        dialogVideoAd.show();
        // After show, so that mode "0" can close the dialog.
        setTextButton();
    }

    /**
     * Both providers route a reward to setRewarded and a finished load to setRewardedLoaded. Load
     * failures are ignored, so the dialog button stays disabled.
     */
    private void createRewarded(){
        String mode = shared.getString("ModeAdsRewardedVideo", "");
        if (mode.equals("admob")) {
            admobAd.createRewarded(new AdmobAd.Callback() {
                @Override
                public void onRewarded(Boolean isRewarded) {
                    setRewarded(isRewarded);
                }
                @Override
                public void onAdLoaded() {
                    setRewardedLoaded();
                }

                @Override
                public void onAdFailedToLoad() {

                }
            });
        }
        if (mode.equals("max")) {
            maxAd.createRewarded(new MaxAd.RewardedCallback() {
                @Override
                public void onRewarded(Boolean isRewarded) {
                    setRewarded(isRewarded);
                }
                @Override
                public void onAdLoaded() {
                    setRewardedLoaded();
                }

                @Override
                public void onAdFailedToLoad(String message) {

                }
            });        }
    }

    private void showRewardedVideoAd(){
        String mode = shared.getString("ModeAdsRewardedVideo", "");
        if (mode.equals("admob")) {
            // The "admob" path passes a fresh callback when showing, so rewards come through this
            // one rather than the one from createRewarded.
            admobAd.show_rewarded_video(new AdmobAd.Callback() {
                @Override
                public void onRewarded(Boolean isRewarded) {
                    setRewarded(isRewarded);
                }
                @Override
                public void onAdLoaded() {
                    setRewardedLoaded();
                }

                @Override
                public void onAdFailedToLoad() {

                }
            });
        }
        if (mode.equals("max")) {
            // Max rewards come through the callback registered in createRewarded.
            maxAd.show_rewarded_ad();
        }
    }

    /**
     * Saving the id makes later loadJSON runs treat the skin as free. Clearing the state on
     * currentItem makes the next tap on it skip the dialog, and the notify redraws the list.
     */
    private void setRewarded(boolean isRewarded){
        if (isRewarded){
            Utils.saveArray(activity, String.valueOf(currentItem.getSkinId()));
            currentItem.setSkinState(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setRewardedLoaded(){
        // Updates the button only while the dialog is open; a closed dialog is checked again by
        // setTextButton on the next showDialogVideo.
        if (dialogVideoAd.isShowing()) setTextButton();
    }

    /**
     * An empty mode changes nothing; "0" closes the dialog; "admob" or "max" enable the button
     * only when that provider's rewarded ad is loaded.
     */
    private void setTextButton(){
        String mode = shared.getString("ModeAdsRewardedVideo", "");
        if (!mode.isEmpty()){
            if (mode.equals("0")) dialogVideoAd.dismiss();
            if (mode.equals("admob") && admobAd.is_rewarded_video_loaded()){
                textUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
            if (mode.equals("max") && maxAd.is_rewarded_video_loaded()){
                textUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and resume only to admobAd; maxAd is told only about destroy.
        admobAd.onMainPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        admobAd.onMainResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
    }

    /**
     * Static helper that logs the call, then starts the activity from the given fragment unless
     * the intent is null.
     */
    public static void safedkStartActivity(MostDownloadedFragment mostDownloadedFragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/Pelnovio/guiskinsforroblox/fragment/MostDownloadedFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        mostDownloadedFragment.startActivity(intent);
    }
}
