/*
 * Checks the location lookup that App runs at startup. It stores the city, country, country code,
 * time zone and ip, and the id kept under Config.OneSignalAppId. When the first provider's request
 * fails, the lookup falls back to a second provider.
 */
package com.Pelnovio.guiskinsforroblox;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends TestSupport {

    @Test
    public void storesTheLocationAndCachesTheOneSignalId() throws Exception {
        // Both values arrive asynchronously. The test therefore waits for the completion flag and
        // a non-empty id instead of asserting straight after startup.
        waitFor(() -> shared().getBoolean(Config.sharedDataCountryCompleted, false)
                && !shared().getString(Config.OneSignalAppId, "").isEmpty());
        assertEquals("Lyon", shared().getString(Config.sharedCity, ""));
        assertEquals("France", shared().getString(Config.sharedCountry, ""));
        assertEquals("FR", shared().getString(Config.sharedCountryCode, ""));
        assertEquals("Europe/Paris", shared().getString(Config.sharedTimeZone, ""));
        assertEquals("192.0.2.10", shared().getString(Config.sharedIp, ""));
        assertEquals("11111111-2222-3333-4444-555555555555", shared().getString(Config.OneSignalAppId, ""));
    }

    @Test
    public void anHttpErrorFromTheFirstProviderFallsBackToTheSecond() throws Exception {
        waitFor(() -> shared().getBoolean(Config.sharedDataCountryCompleted, false));
        // With only this path served, the request to the first provider fails, and that failure
        // drives the fallback.
        serveOnly("api.ipgeolocation.io/ipgeo", "{\"ip\": \"192.0.2.20\", \"city\": \"Porto\", \"country_name\": \"Portugal\","
                + " \"country_code2\": \"PT\", \"time_zone\": {\"name\": \"Europe/Lisbon\"}}");
        // Clearing the flag makes the next wait track the new lookup instead of passing at once on
        // the result from startup.
        shared().putBoolean(Config.sharedDataCountryCompleted, false);

        ((App) RuntimeEnvironment.getApplication()).getDataCountry();
        waitFor(() -> shared().getBoolean(Config.sharedDataCountryCompleted, false));
        assertEquals("Porto", shared().getString(Config.sharedCity, ""));
        assertEquals("Portugal", shared().getString(Config.sharedCountry, ""));
        assertEquals("PT", shared().getString(Config.sharedCountryCode, ""));
        assertEquals("Europe/Lisbon", shared().getString(Config.sharedTimeZone, ""));
        assertEquals("192.0.2.20", shared().getString(Config.sharedIp, ""));
    }
}
