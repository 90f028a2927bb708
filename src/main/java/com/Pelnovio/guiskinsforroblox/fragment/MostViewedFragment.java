/*
 * Shows a list of skins from a JSON feed, sorted by view count from highest to lowest, and puts
 * locked skins behind a rewarded video ad. onCreateView builds the empty adapter, then starts a
 * Volley request. Its response fills the shared skins list, sorts it and installs the click
 * listener. A click stores the item in currentItem, which later callbacks read. A locked item
 * opens the unlock dialog; an unlocked one runs the AdsManager step before DetailsActivity opens.
 * A granted reward saves the skin id through Utils.saveArray, so later loads show that skin as
 * unlocked.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MostViewedFragment extends Fragment {

    private static final String TAG = "MostViewedFragment";

    /**
     * Host captured in onAttach; it is the context for the dialog, the ad helpers, Shared and the
     * adapter, all of which are created in onCreateView after attachment.
     */
    FragmentActivity activity;

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * One list instance, handed to HomeAdapter in buildRecycleView; the response adds to it in
     * place, so the adapter redraws after notifyDataSetChanged without being given a new list.
     */
    private ArrayList<Skins> skins;
    ProgressBar progressBarLoading;

    private RequestQueue mRequestQueue;

    /**
     * Item tapped most recently; goToDetail and setRewarded both act on it, so a reward unlocks
     * whichever skin was tapped last.
     */
    Skins currentItem;
    int position;
    AdmobAd admobAd;
    MaxAd maxAd;
    Shared shared;
    AdsManager adsManager;
    Dialog dialogVideoAd;
    LinearLayout btnUnlockDialog;
    TextView textUnlockDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_most_viewed, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_skins);
        progressBarLoading = view.findViewById(R.id.progress_loading);

        dialogVideoAd = new Dialog(activity);

        admobAd = new AdmobAd(activity);
        maxAd = new MaxAd(activity);
        shared = new Shared(activity);

        // The adapter must exist before loadJSON, because the response handler adds to skins and
        // calls mAdapter.notifyDataSetChanged.
        buildRecycleView();
        loadJSON();

        createInterAd();
        // Rewarded ads are preloaded unless the mode is "0"; an empty or unknown mode still
        // reaches createRewarded, which matches neither branch there and loads nothing.
        if (!shared.getString("ModeAdsRewardedVideo","").equals("0")) {
            createRewarded();
        }

        return view;
    }

    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        skins = new ArrayList<>();
        mAdapter = new HomeAdapter(activity, skins);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadJSON() {
        // The spinner is hidden by the error listener or at the end of the success handler; the
        // success handler hides it even after a JSONException, because that line sits after the
        // catch.
        progressBarLoading.setVisibility(View.VISIBLE);
        mRequestQueue = App.getInstance().getRequestQueue();

        String url = "https://content.example/skins/account3A1.json";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);

                    JSONArray jsonArray = json.getJSONArray("skins");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject skin = jsonArray.getJSONObject(i);

                        int id = skin.getInt("skinId");
                        String name = skin.getString("skinName");
                        String icon = skin.getString("skinIcon");
                        String url = skin.getString("skinUrl");
                        // true means locked; the click listener checks this value to choose
                        // between the unlock dialog and the details path.
                        Boolean state = skin.getBoolean("skinState");
                        int downloads = skin.getInt("skinNumberDownload");
                        int views = skin.getInt("skinNumberView");

                        // Skins already unlocked by the user are no longer locked
                        for (String x : Utils.loadArray(activity)) {
                            // Saved ids come back as strings and are parsed one by one, so the
                            // skin counts as unlocked if any saved id equals its skinId.
                            if (Integer.parseInt(x) == id) {
                                state = false;
                            }
                        }

                        // Items are added in feed order and reordered by the sort below.
                        skins.add(new Skins(id, name, icon, url, state, downloads, views));

                        Log.e(TAG, name);

                    }

                    // Most viewed first
                    Collections.sort(skins, new Comparator<Skins>() {
                        public int compare(Skins one, Skins other) {
                            // Compares other against one, which gives descending order: view
                            // counts 50, 200, 10 become 200, 50, 10. Collections.sort is stable,
                            // so equal counts keep their feed order.
                            return Long.valueOf(other.getSkinNumberView()).compareTo(Long.valueOf(one.getSkinNumberView()));
                        }
                    });
                    mAdapter.notifyDataSetChanged();


                    // The listener is set only after a successful parse, so this fragment installs
                    // no click handling until then.
                    mAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, ArrayList<Skins> skins) {
                            currentItem = skins.get(position);
                            MostViewedFragment.this.position = position;

                            // A locked skin offers the rewarded unlock; an unlocked skin goes
                            // through the AdsManager step and then opens the details screen.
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
                return new HashMap<>();
            }
        };
        // Caching is off, so each load fetches fresh counts instead of reusing a stored response.
        stringRequest.setShouldCache(false);

        mRequestQueue.add(stringRequest);
    }

    private void goToDetail() {
        Intent intent = new Intent(activity, DetailsActivity.class);
        Bundle extras = new Bundle();

        Log.e(TAG, currentItem.getSkinName());

        // These keys must match the ones DetailsActivity reads; the skin's id and lock state are
        // not passed.
        extras.putString("data_skin_name", currentItem.getSkinName());
        extras.putInt("data_skin_most_views", currentItem.getSkinNumberView());
        extras.putInt("data_skin_most_downloads", currentItem.getSkinNumberDownload());
        extras.putString("data_skin_icon", currentItem.getSkinImage());
        extras.putString("data_skin_url", currentItem.getSkinUrl());

        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * The mode string picks the ad network; the empty default or any value other than "admob" or
     * "max" creates no interstitial.
     */
    private void createInterAd() {
        String name = shared.getString("ModeAdsInterstitial", "");
        if (name.equals("admob")) {
            admobAd.createInterstitial();
        } else if (name.equals("max")) {
            maxAd.createInterstitial();
        }
    }

    private void showInterAd() {
        String name = shared.getString("ModeAdsInterstitial", "");
        if (name.equals("admob")) {
            admobAd.show_interstitial_ad();
        } else if (name.equals("max")) {
            maxAd.show_interstitial_ad();
        }
    }

    private void dialogLoading() {
        // AdsManager gets Config.timeOfDialogAds and later calls processData; the details screen
        // opens on every such call, and the interstitial is shown only when state is true.
        adsManager = new AdsManager(activity, Config.timeOfDialogAds, admobAd, maxAd, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean state) {
                goToDetail();
                if (state) {
                    showInterAd();
                }
            }
        });
        adsManager.execute();
    }

    public void showDialogVideo() {
        // Not cancelable, so only the unlock button, the cancel button or mode "0" in
        // setTextButton can close it.
        dialogVideoAd.setCancelable(false);
        dialogVideoAd.setContentView(R.layout.dialog_vip);
        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_unlock);
        textUnlockDialog = dialogVideoAd.findViewById(R.id.text_unlock);
        LinearLayout btn_cancel = dialogVideoAd.findViewById(R.id.btn_cancel);

        // Unlock starts disabled with placeholder text; setTextButton enables it right away if an
        // ad is already loaded, or setRewardedLoaded does so when loading finishes while the
        // dialog is open.
        textUnlockDialog.setText("Loading...");
        btnUnlockDialog.setEnabled(false);

        btnUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown before the dialog closes; the reward arrives later through a
                // callback that reads currentItem.
                showRewardedVideoAd();
                dialogVideoAd.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogVideoAd.dismiss();
            }
        });
        dialogVideoAd.show();
        // After show, so that mode "0" can close the dialog.
        setTextButton();
    }

    private void createRewarded() {
        String name = shared.getString("ModeAdsRewardedVideo", "");
        if (name.equals("admob")) {
            // Both branches send rewards to setRewarded and load completion to setRewardedLoaded;
            // a load failure leaves the button disabled with "Loading..." text.
            admobAd.createRewarded(new AdmobAd.Callback() {
                @Override
                public void onRewarded(Boolean state) {
                    setRewarded(state);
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
        if (name.equals("max")) {
            maxAd.createRewarded(new MaxAd.RewardedCallback() {
                @Override
                public void onRewarded(Boolean state) {
                    setRewarded(state);
                }

                @Override
                public void onAdLoaded() {
                    setRewardedLoaded();
                }

                @Override
                public void onAdFailedToLoad(String message) {

                }
            });
        }
    }

    private void showRewardedVideoAd() {
        String name = shared.getString("ModeAdsRewardedVideo", "");

        if (name.equals("admob")) {
            // The admob show call takes its own callback, so a reward from this showing comes
            // through this instance.
            admobAd.show_rewarded_video(new AdmobAd.Callback() {
                @Override
                public void onRewarded(Boolean state) {
                    setRewarded(state);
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
        if (name.equals("max")) {
            // Max rewards come through the callback registered in createRewarded.
            maxAd.show_rewarded_ad();
        }
    }

    /**
     * Only a granted reward does anything: the id is saved for future loads, the in-memory item
     * becomes unlocked, and the list redraws. The details screen is not opened here.
     */
    private void setRewarded(boolean state) {
        if (state) {
            Utils.saveArray(activity, String.valueOf(currentItem.getSkinId()));
            currentItem.setSkinState(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setRewardedLoaded() {
        // Load callbacks can arrive while no dialog is on screen; the button state is then set by
        // showDialogVideo when the dialog next opens.
        if (dialogVideoAd.isShowing()) {
            setTextButton();
        }
    }

    private void setTextButton() {
        String name = shared.getString("ModeAdsRewardedVideo", "");
        // An empty mode changes nothing, mode "0" closes the dialog, and an ad mode enables the
        // button only if that network reports its rewarded ad as loaded.
        if (!name.isEmpty()) {
            if (name.equals("0")) {
                dialogVideoAd.dismiss();
            }
            if (name.equals("admob") && admobAd.is_rewarded_video_loaded()) {
                textUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
            if (name.equals("max") && maxAd.is_rewarded_video_loaded()) {
                textUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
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
