/*
 * Shows a list of skins fetched as JSON from a remote URL and gates each one behind ads before
 * opening its details screen. Tapping an item stores it in currentItem. A locked item (skinState
 * true) opens a dialog offering a rewarded video. An unlocked one runs AdsManager and then starts
 * DetailsActivity. String settings read through Shared pick the ad network ("admob" or "max") for
 * interstitials and rewarded videos, and "0" switches rewarded videos off. onAttach must set
 * activity before onCreateView, which passes it to every ad helper and to the dialog.
 */
package com.Pelnovio.guiskinsforroblox.fragment;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    /**
     * Created empty by buildRecycleView and filled by loadJSON, so each new view starts from an
     * empty list before the response arrives.
     */
    private ArrayList<Skins> skins;

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private RequestQueue mRequestQueue;

    /**
     * Set only in onAttach when the context is an Activity; otherwise it stays null and
     * onCreateView hands null to the dialog and the ad helpers.
     */
    FragmentActivity activity;
    ProgressBar progressBarLoading;
    AdmobAd admobAd;
    AdsManager adsManager;
    MaxAd maxAd;
    Shared shared;
    Dialog dialogVideoAd;
    /**
     * The item last tapped; goToDetail and setRewarded both read it later, after a dialog or an
     * ad, so it must still point at the tapped skin then.
     */
    Skins currentItem;
    LinearLayout btnUnlockDialog;
    TextView textUnlockDialog;
    int position;

    public HomeFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_skins);
        progressBarLoading = view.findViewById(R.id.progress_loading);
        // One dialog per view, reused by every showDialogVideo call, which replaces its content
        // each time.
        dialogVideoAd = new Dialog(activity);

        admobAd = new AdmobAd(activity);
        maxAd = new MaxAd(activity);
        shared = new Shared(activity);
        buildRecycleView();
        loadJSON();
        createInterAd();
        // The default is an empty string, which is not "0", so createRewarded still runs but
        // creates nothing when no network mode is stored.
        if (!shared.getString("ModeAdsRewardedVideo", "").equals("0")) {
            createRewarded();
        }

        return view;
    }

    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        skins = new ArrayList<>();
    }

    private void loadJSON() {
        progressBarLoading.setVisibility(View.VISIBLE);

        mRequestQueue = App.getInstance().getRequestQueue();

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://skins.example/data/skins.json",
                new Response.Listener<String>() {
                    @SuppressLint("NotifyDataSetChanged")
                    public void onResponse(String response) {

                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonarray = jobj.getJSONArray("skins");
                            // Every entry must carry all seven keys with the right types; a
                            // missing one throws JSONException, which skips the rest of the loop
                            // and the adapter setup, leaving the list unset even though earlier
                            // skins were added.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject skin = jsonarray.getJSONObject(i);
                                int skinId = skin.getInt("skinId");
                                String skinName = skin.getString("skinName");
                                String skinIcon = skin.getString("skinIcon");
                                String skinUrl = skin.getString("skinUrl");
                                boolean skinState = skin.getBoolean("skinState");
                                int skinNumberDownload = skin.getInt("skinNumberDownload");
                                int skinNumberView = skin.getInt("skinNumberView");

                                // Skins already unlocked by the user are no longer locked
                                ArrayList<String> arrayList = Utils.loadArray(activity);
                                // For example, if the stored ids are "3" and "7", the skin with
                                // skinId 7 arrives with skinState true and leaves with false, so a
                                // tap skips the unlock dialog.
                                for (String number : arrayList) {
                                    if (Integer.parseInt(number) == skinId) {
                                        skinState = false;
                                    }
                                }

                                skins.add(new Skins(skinId, skinName, skinIcon, skinUrl, skinState, skinNumberDownload, skinNumberView));
                                Log.e(TAG, skinName);
                            }
                            // The adapter and its click listener are attached only after the whole
                            // array has parsed.
                            mAdapter = new HomeAdapter(activity, skins);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, ArrayList<Skins> skins) {
                                    currentItem = skins.get(position);
                                    HomeFragment.this.position = position;
                                    // true means locked: offer the rewarded video; false means go
                                    // through the ad step and on to details.
                                    if (currentItem.getSkinState()) {
                                        showDialogVideo();

                                    } else {
                                        dialogLoading();
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                        }
                        // Runs after success and after a parse failure; the error listener below
                        // also hides the bar, and nothing retries the request.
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
                return new HashMap<String, String>();
            }
        };
        // With caching off, each load goes to the network instead of reusing a cached response.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Copies the tapped skin's fields into extras; the receiving activity must read them under
     * these same keys.
     */
    private void goToDetail() {
        Intent intent = new Intent(activity, DetailsActivity.class);
        Bundle extras = new Bundle();
        Log.e(TAG, currentItem.getSkinName());
        extras.putString("data_skin_name", currentItem.getSkinName());
        extras.putInt("data_skin_most_views", currentItem.getSkinNumberView());
        extras.putInt("data_skin_most_downloads", currentItem.getSkinNumberDownload());
        extras.putString("data_skin_icon", currentItem.getSkinImage());
        extras.putString("data_skin_url", currentItem.getSkinUrl());
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void createInterAd() {
        // Any value other than "admob" or "max", including the empty default, creates no
        // interstitial, and showInterAd then shows none.
        final String adsMode = shared.getString("ModeAdsInterstitial", "");
        if (adsMode.equals("admob")) {
            admobAd.createInterstitial();
        } else if (adsMode.equals("max")) {
            maxAd.createInterstitial();
        }
    }

    private void showInterAd() {
        final String adsMode = shared.getString("ModeAdsInterstitial", "");
        if (adsMode.equals("admob")) {
            admobAd.show_interstitial_ad();
        } else if (adsMode.equals("max")) {
            maxAd.show_interstitial_ad();
        }
    }

    private void dialogLoading() {
        // A new AdsManager is built for every tap and waits Config.timeOfDialogAds.
        adsManager = new AdsManager(activity, Config.timeOfDialogAds, admobAd, maxAd, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean goToNext) {
                // Details always open; the interstitial follows only when the manager reports
                // goToNext as true.
                goToDetail();
                if (goToNext) {
                    showInterAd();
                }
            }
        });
        adsManager.execute();
    }

    @SuppressLint("SetTextI18n")
    public void showDialogVideo() {
        // Not cancelable, so the dialog closes only through its two buttons or through
        // setTextButton when the mode is "0".
        dialogVideoAd.setCancelable(false);
        dialogVideoAd.setContentView(R.layout.dialog_vip);
        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_unlock);
        textUnlockDialog = dialogVideoAd.findViewById(R.id.text_unlock);

        LinearLayout btnCancelDialog = dialogVideoAd.findViewById(R.id.btn_cancel);

        textUnlockDialog.setText("Loading...");
        // The button stays disabled until setTextButton sees a loaded rewarded ad, either now or
        // later through setRewardedLoaded.
        btnUnlockDialog.setEnabled(false);
        btnUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward does not arrive here; it comes later through the ad callback into
                // setRewarded.
                showRewardedVideoAd();
                dialogVideoAd.dismiss();
            }
        });
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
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
     * Registers the callbacks that route a reward to setRewarded and a finished load to
     * setRewardedLoaded; load failures are only logged or ignored, so an open dialog keeps showing
     * "Loading..." with its button disabled.
     */
    private void createRewarded() {
        final String adsMode = shared.getString("ModeAdsRewardedVideo", "");
        if (adsMode.equals("admob")) {
            Log.e(TAG, "createRewarded: " + shared.getString("AdmobRewardedVideoUnitId", ""));
            admobAd.createRewarded(new AdmobAd.Callback() {
                @Override
                public void onRewarded(Boolean isRewarded) {
                    setRewarded(isRewarded);
                }

                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onRewardAdLoaded");
                    setRewardedLoaded();
                }

                @Override
                public void onAdFailedToLoad() {
                    Log.e(TAG, "onRewardAdFailedToLoad");
                }
            });
        }
        if (adsMode.equals("max")) {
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
                public void onAdFailedToLoad(String errorMessage) {

                }
            });
        }
    }

    /**
     * For admob a fresh callback is passed with the show call; for max the callback registered in
     * createRewarded is the only route back.
     */
    private void showRewardedVideoAd() {
        final String adsMode = shared.getString("ModeAdsRewardedVideo", "");
        if (adsMode.equals("admob")) {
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
        if (adsMode.equals("max")) {
            maxAd.show_rewarded_ad();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setRewarded(boolean isRewarded) {
        if (isRewarded) {
            Utils.saveArray(activity, String.valueOf(currentItem.getSkinId()));
            currentItem.setSkinState(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only acts while the dialog is visible, because textUnlockDialog and btnUnlockDialog are
     * assigned only inside showDialogVideo and are null before its first call.
     */
    private void setRewardedLoaded() {
        if (dialogVideoAd.isShowing()) {
            setTextButton();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTextButton() {
        // An empty mode does nothing, so the button stays disabled. "0" closes the dialog. "admob"
        // or "max" enable the button only if the ad has already loaded; otherwise
        // setRewardedLoaded calls back here once it has.
        final String adsMode = shared.getString("ModeAdsRewardedVideo", "");
        if (!adsMode.isEmpty()) {
            if (adsMode.equals("0")) {
                dialogVideoAd.dismiss();
            }
            if (adsMode.equals("admob")) {
                if (admobAd.is_rewarded_video_loaded()) {
                    textUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                    btnUnlockDialog.setEnabled(true);
                }
            }
            if (adsMode.equals("max")) {
                if (maxAd.is_rewarded_video_loaded()) {
                    textUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                    btnUnlockDialog.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the admob helper receives pause and resume; both helpers are released in onDestroy.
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
}
