// Stand-in for AdColony's interstitial listener (the SDK is not served here).
package com.adcolony.sdk;

public abstract class h {
    /** The reward of a finished ad. */
    public void a(g ad) {
    }

    /** An ad has become available. */
    public void b(g ad) {
    }
}
