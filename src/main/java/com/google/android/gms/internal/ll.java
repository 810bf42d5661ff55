package com.google.android.gms.internal;

import com.google.android.gms.ads.internal.client.AdRequestParcel;

import java.util.LinkedList;

final class ll {

    /** The queued entries, each created for one callback. */
    final LinkedList a;

    /** The ad request handed to every entry added to the queue. */
    AdRequestParcel b;

    final String c;

    private final int d;

    ll(AdRequestParcel request, String network, int i) {
        // Both constructor arguments must be non-null.
        com.google.android.gms.common.internal.ak.a(request);
        com.google.android.gms.common.internal.ak.a((Object) network);

        a = new LinkedList();
        b = request;
        c = network;
        d = i;
    }


    final AdRequestParcel a() {
        return b;
    }

    /**
     * Adds an entry for the given callback and passes it the current ad request.
     */
    final void a(kd callback) {
        lm entry = new lm(this, callback);
        a.add(entry);

        // The entry is queued before it receives the request.
        entry.a(b);
    }

    final int b() {
        return d;
    }

    final String c() {
        return c;
    }

    final lm d() {
        // Removes the oldest entry, since entries are appended at the tail; throws
        // NoSuchElementException when the queue is empty, so check e() first.
        return (lm) a.remove();
    }

    final int e() {
        return a.size();
    }
}
