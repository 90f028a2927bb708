/*
 * An Application subclass that does the startup work. In onCreate it records itself for the static
 * getInstance accessor, then starts a one-time location lookup by IP. It sets up OneSignal with an
 * app id that is either cached in Shared or fetched from the remote JSON config, and it starts the
 * AppLovin SDK with MAX mediation. The location lookup tries ip-api.com first and falls back to a
 * second service only when that request fails. Both lookups write the same Shared keys and set a
 * completion flag that stops later launches from asking again.
 */
package com.Pelnovio.guiskinsforroblox;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.Pelnovio.guiskinsforroblox.util.CustomRequest;
import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.onesignal.OneSignal;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

    private static final String TAG = App.class.getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static App mInstance;
    /**
     * Created lazily by getRequestQueue and then reused by every addToRequestQueue call.
     */
    private RequestQueue mRequestQueue;
    /**
     * Built in onCreate before any request starts; the response listeners below read and write it,
     * so they depend on onCreate having run.
     */
    Shared shared;

    /**
     * Fetches the JSON config and reads config.one_signal_app_id; a non-empty id is cached and
     * used to start OneSignal, so later launches take the cached branch in onCreate. It builds its
     * own Volley queue instead of using the shared one.
     */
    public void loadOneSignal() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.jsonDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing "config" object or id key throws JSONException, which is
                            // swallowed. OneSignal then stays uninitialized for this launch and
                            // the fetch runs again next launch.
                            JSONObject appConfig = object.getJSONObject("config");
                            String oneSignalAppId = appConfig.getString("one_signal_app_id");
                            // An empty id caches nothing, so the fetch repeats on the next start.
                            if (!oneSignalAppId.isEmpty()) {
                                shared.putString(Config.OneSignalAppId, oneSignalAppId);
                                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                                OneSignal.initWithContext(App.this);
                                // Reads back the value just stored, which gives the same id as
                                // oneSignalAppId.
                                OneSignal.setAppId(shared.getString(Config.OneSignalAppId, ""));

                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns an empty map, so no form parameters are added to the request.
                return new HashMap<>();
            }
        };
        // Disables Volley's response cache so each fetch sees the current config instead of a
        // stored copy.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Called on app start up
     */
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/Pelnovio/guiskinsforroblox/App;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        mInstance = this;
        shared = new Shared(this);
        // Only queues an asynchronous request and returns at once; OneSignal setup does not wait
        // for it.
        getDataCountry();
        // An empty cached id means no earlier fetch succeeded, so it loads the id remotely;
        // otherwise it initializes directly from the cached value.
        if (shared.getString(Config.OneSignalAppId, "").isEmpty()) {
            loadOneSignal();
        } else {
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(shared.getString(Config.OneSignalAppId, ""));
        }
        // The mediation provider is set before initializeSdk so that initialization runs with MAX
        // mediation.
        AppLovinSdk.getInstance(this).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized
            }
        } );
    }


    public static synchronized App getInstance() {
        return mInstance;
    }




    /**
     * Looks up location data by IP unless the completion flag is already set. On a network or HTTP
     * error it hands off to getDataCountry2.
     */
    public void getDataCountry() {
        if (!shared.getBoolean(Config.sharedDataCountryCompleted, false)) {
            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.GET,
                    "http://ip-api.com/json", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        shared.putString(Config.sharedCity, response.getString("city"));
                        shared.putString(Config.sharedCountry, response.getString("country"));
                        shared.putString(Config.sharedCountryCode, response.getString("countryCode"));
                        shared.putString(Config.sharedTimeZone, response.getString("timezone"));
                        shared.putString(Config.sharedIp, response.getString("query"));
                        // The flag is written last, so it is set only when all five fields were
                        // read. A missing field throws first and leaves the flag false for a retry
                        // next launch, though the fields already stored stay written.
                        shared.putBoolean(Config.sharedDataCountryCompleted, true);


                        Log.e(TAG, "My Country Data: " + response.getString("country"));
                        Log.e(TAG, "My City Data: " + response.getString("city"));
                        Log.e(TAG, "My Timezone Data: " + response.getString("timezone"));
                        Log.e(TAG, "My CountryCode Data: " + response.getString("countryCode"));
                        Log.e(TAG, "My Ip Data: " + response.getString("query"));
                    } catch (JSONException e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only request errors reach this fallback; a JSON parsing error in onResponse
                    // does not.
                    getDataCountry2();
                }
            });

            // Goes through getInstance, which is this same object once onCreate has run, so the
            // request joins the shared tagged queue.
            getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * The fallback lookup, with the same flag guard and Shared keys but different response fields:
     * country_name, country_code2, ip, and the timezone nested under time_zone.name.
     */
    public void getDataCountry2() {
        if (!shared.getBoolean(Config.sharedDataCountryCompleted, false)) {
            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.GET,
                    "https://api.ipgeolocation.io/ipgeo?apiKey=YOUR_IPGEOLOCATION_API_KEY", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The timezone is nested, unlike the flat "timezone" string in the first
                        // lookup; if the object is missing, nothing is stored.
                        JSONObject timezone = response.getJSONObject("time_zone");
                        shared.putString(Config.sharedCity, response.getString("city"));
                        shared.putString(Config.sharedCountry, response.getString("country_name"));
                        shared.putString(Config.sharedCountryCode, response.getString("country_code2"));
                        shared.putString(Config.sharedTimeZone, timezone.getString("name"));
                        shared.putString(Config.sharedIp, response.getString("ip"));
                        shared.putBoolean(Config.sharedDataCountryCompleted, true);


                        Log.e(TAG, "My Country Data: " + response.getString("country_name"));
                        Log.e(TAG, "My City Data: " + response.getString("city"));
                        Log.e(TAG, "My Timezone Data: " + timezone.getString("name"));
                        Log.e(TAG, "My CountryCode Data: " + response.getString("country_code2"));
                        Log.e(TAG, "My Ip Data: " + response.getString("ip"));
                    } catch (JSONException e) {
                    }
                }
            }, new Response.ErrorListener() {
                // There is no further fallback, so the flag stays false and both lookups run again
                // on the next launch.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Built from the application context, so the queue is not tied to any activity's lifetime.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so the whole queue can be cancelled with
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time startup code touches them.
        MultiDex.install(this);
    }
}
