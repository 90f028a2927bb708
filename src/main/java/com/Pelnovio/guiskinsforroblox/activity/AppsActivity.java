/*
 * Shows a three-column grid of offer and app tiles fetched from up to three remote JSON feeds, and
 * opens a tapped tile's link in a browser. onCreate wires the skip button, builds the RecyclerView
 * around the shared mApps list, then starts each feed whose enable flag is true in Shared. Each
 * feed's Volley listener parses its own JSON shape, appends Apps items to mApps and notifies the
 * adapter, so items from several feeds land in one list in whatever order the responses arrive.
 * buildRecycleView has to run before any load method because the listeners write to mApps and
 * mAdapter.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.App;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.adapter.AppsAdapter;
import com.Pelnovio.guiskinsforroblox.model.Apps;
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

/**
 * Registers itself as the adapter's click listener, so taps come back to onItemClick with the
 * tapped position and the adapter's list.
 */
public class AppsActivity extends AppCompatActivity implements AppsAdapter.OnItemClickListener {

    private static final String TAG = "AppsActivity";

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RequestQueue mRequestQueue;
    private ArrayList<Apps> mApps;
    private AppsAdapter mAdapter;
    private ImageView btnSkip;
    private ProgressBar progressBarLoading;

    /**
     * Read for the three feed enable flags, the feed credentials and the stored country code.
     */
    Shared shared;

    String offerUrlOne;
    /**
     * Query fragments joined into the first feed URL; for example And + UserId + "7" yields
     * "&user_id=7".
     */
    String UserId = "user_id=";
    String ApiKey = "api_key=";
    String And = "&";
    String Last = "&s1=&s2=";

    /**
     * Country is re-read from Shared at the start of loadOffersJSONTwo and loadJSON, so it always
     * reflects the stored value at request time.
     */
    String offerUrlTwo;
    String Country;
    /**
     * Fixed tail appended after the country in the second feed URL.
     */
    String LastTwo = "device=android&ctype=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        mRecyclerView = findViewById(R.id.recycler_apps);
        btnSkip = findViewById(R.id.btn_skip);
        progressBarLoading = findViewById(R.id.progress_loading);

        shared = new Shared(this);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip();
            }
        });

        // Must come before the loads below, since their response listeners append to mApps and
        // call mAdapter.
        buildRecycleView();

        // The three flags are checked independently, so zero, one, two or all three feeds can run;
        // the last two checks are separate if statements even though they share a line.
        if(shared.getBoolean("OfferOgAdsOfferState",false)) {
            loadOffersJSONTwo();
        }
        if(shared.getBoolean("CpaBuildOfferState",false)){
            loadOffersJSON();
        } if (shared.getBoolean("LocalOfferState",false)) {
            loadJSON();
        }
    }

    /**
     * The adapter keeps the same mApps instance, so appending to mApps and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mApps = new ArrayList<>();
        mAdapter = new AppsAdapter(this, mApps);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(AppsActivity.this);
    }

    /**
     * Passes intent_rating as true and finishes, so Back from StartActivity does not return to
     * this grid.
     */
    private void skip() {
        Intent intent = new Intent(AppsActivity.this, StartActivity.class);
        intent.putExtra("intent_rating", true);
        startActivity(intent);
        finish();
    }


    /**
     * Shows the spinner, then requests the first feed with the stored user id and key, which
     * become empty strings when unset. With id 7 and key k the query starts
     * "?&user_id=7&api_key=k&s1=App:" followed by the package name.
     */
    private void loadOffersJSON() {
        progressBarLoading.setVisibility(View.VISIBLE);
        offerUrlOne = "https://cpabuild.com/public/offers/feed.php?" + And + UserId + shared.getString("CpaBuildOfferUserId","") + And + ApiKey+shared.getString("CpaBuildOfferApiKey","") + "&s1=App:" + getPackageName() + "&s2=AppInRecycleView:AppsActivity" ;

        // Uses the app-wide queue from the App singleton instead of creating one per screen.
        mRequestQueue = App.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, offerUrlOne,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a top-level JSON array whose elements each carry id, name,
                            // network_icon, url, anchor and conversion; a missing field makes
                            // getInt or getString throw, which ends the loop but keeps the items
                            // already added.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject hit = array.getJSONObject(i);
                                int offerId = hit.getInt("id");
                                String offerName = hit.getString("name");
                                String offerImage = hit.getString("network_icon");
                                String offerUrl = hit.getString("url");
                                String offerAnchor = hit.getString("anchor");
                                String offerConversion = hit.getString("conversion");

                                // Only id, name, icon and link reach the tile; the last argument
                                // is true for every feed item.
                                mApps.add(new Apps(offerId,offerName,offerImage,offerUrl,true));
                                // Notifying per item redraws the whole grid after each addition.
                                mAdapter.notifyDataSetChanged();
                                Log.e(TAG, "Json appName: " + offerName);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            // Reports the parse error to the user as a long toast in addition to
                            // the log entry.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        // Reached after both a successful parse and a parse error, so the spinner
                        // never stays up after a response.
                        progressBarLoading.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only hides the spinner; tiles from other feeds stay in
                        // the grid and no message is shown.
                        progressBarLoading.setVisibility(View.GONE);
                    }
                }) {
            // Supplies no extra parameters; every value is already in the URL query.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        // Disables Volley's response cache so each visit fetches the current offers.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Requests the second feed only when a country code is stored; with an empty code nothing is
     * sent and the spinner is never shown.
     */
    private void loadOffersJSONTwo() {
        Country = shared.getString("shared_country_code", "");

        if(!Country.isEmpty()) {
            progressBarLoading.setVisibility(View.VISIBLE);
           // With publisher id 12 and country "US" the query reads
           // "affiliateid=12&country=US&device=android&ctype=1&aff_sub=App:" then the package name
           // and the aff_sub2 tag.
           offerUrlTwo = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId","") + And + "country=" + Country + And + LastTwo  + "&aff_sub=App:" + getPackageName() + "&aff_sub2=AppInRecycleView:AppsActivity";

            Log.e(TAG, offerUrlTwo);

            RequestQueue requestQueue = App.getInstance().getRequestQueue();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, offerUrlTwo,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // This feed wraps its list in an object under "offers", with
                                // fields offerid, name_short, picture, link, description and
                                // adcopy on each entry.
                                JSONObject obj = new JSONObject(response);
                                JSONArray array = obj.getJSONArray("offers");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject hit = array.getJSONObject(i);
                                    int offerId = hit.getInt("offerid");
                                    String offerName = hit.getString("name_short");
                                    String offerImage = hit.getString("picture");
                                    String offerUrl = hit.getString("link");
                                    String offerDescription = hit.getString("description");
                                    String offerPayout = hit.getString("adcopy");

                                    mApps.add(new Apps(offerId, offerName, offerImage, offerUrl, true));
                                    mAdapter.notifyDataSetChanged();
                                    Log.e(TAG, "Json appName: " + offerName);
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "Json parsing error: " + e.getMessage());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            // Hidden whether parsing succeeded or threw.
                            progressBarLoading.setVisibility(View.GONE);
                        }
                    },
                    new Response.ErrorListener() {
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
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Fetches the fixed app list without showing the spinner and keeps only enabled entries that
     * match the user's country.
     */
    private void loadJSON() {
        // Used here only as a gate: entries limited to specific countries are skipped while no
        // country code is stored.
        Country = shared.getString("shared_country_code", "");

        RequestQueue requestQueue = App.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://skins-host.example/apps/account3A1.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("apps");
                            Log.e(TAG, array.toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject hit = array.getJSONObject(i);
                                int id = hit.getInt("id");
                                String name = hit.getString("appName");
                                String icon = hit.getString("appIcon");
                                String url = hit.getString("appUrl");
                                Boolean state = hit.getBoolean("appState");
                                String country = hit.getString("appCountry");
                                // An entry is added when appState is true and either appCountry is
                                // "all", or a country code is stored and appCountry contains the
                                // code from Utils.getCountryCode; contains is a substring test, so
                                // "US,GB" matches "GB".
                                if (state) {
                                    if (country.equals("all")) {
                                        mApps.add(new Apps(id, name, icon, url, true));
                                        mAdapter.notifyDataSetChanged();
                                    } else if (!Country.isEmpty()) {
                                        if (country.contains(Utils.getCountryCode(AppsActivity.this))) {
                                            mApps.add(new Apps(id, name, icon, url, true));
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Unlike the two offer feeds, a parse error here is only logged, with
                            // no toast.
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored; there is no spinner to hide for this feed.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the action string from the list the adapter passes in and ignores tiles whose action
     * is empty.
     */
    @Override
    public void onItemClick(int position, ArrayList<Apps> mApp) {
        String appAction = mApp.get(position).getAppAction();
        if (!appAction.isEmpty()) {
            openWebPage(appAction);
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent and shows a toast when no app on the device can
     * handle it.
     */
    private void openWebPage(String url) {
        try {
            // Strings that URLUtil does not accept as a URL, empty or null ones included, are only
            // logged and nothing is opened.
            if(!URLUtil.isValidUrl(url)) {
                Log.e(TAG, " This is not a valid link");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
