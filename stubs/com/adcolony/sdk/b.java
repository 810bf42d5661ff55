// Stand-in for the AdColony SDK's entry point (the SDK is not served here): it keeps the zone's
// listener and never finds an ad by itself.
package com.adcolony.sdk;

import android.app.Activity;

public class b {
    /** The listener of the last requested zone; only a test hands it an ad. */
    public static h listener;

    public static void a(Activity activity, String appId, String zoneId) {
        System.out.println("AdColony stand-in: configured " + appId + " / " + zoneId);
    }

    public static void a(String zoneId, h zoneListener) {
        listener = zoneListener;
    }
}
