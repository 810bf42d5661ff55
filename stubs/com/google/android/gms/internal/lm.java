// Stand-in for a Google Mobile Ads internal type (not served here): one queue entry, which keeps
// its queue, its callback and the ad request handed to it.
package com.google.android.gms.internal;

import com.google.android.gms.ads.internal.client.AdRequestParcel;

final class lm {
    final ll queue;
    final kd callback;
    AdRequestParcel request;

    lm(ll queue, kd callback) {
        this.queue = queue;
        this.callback = callback;
    }

    void a(AdRequestParcel request) {
        this.request = request;
    }
}
