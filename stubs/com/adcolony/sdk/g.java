// Stand-in for an AdColony interstitial (the SDK is not served here): it plays once, by printing
// what it would show, and is expired afterwards.
package com.adcolony.sdk;

public class g {
    private boolean shown;

    /** Whether the ad has expired. */
    public boolean h() {
        return shown;
    }

    /** Shows the ad. */
    public boolean j() {
        System.out.println("AdColony stand-in: would show a rewarded video");
        shown = true;
        return true;
    }
}
