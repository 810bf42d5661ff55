// Stand-in for a Google Play services internal helper (not served here): the null check.
package com.google.android.gms.common.internal;

public final class ak {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
