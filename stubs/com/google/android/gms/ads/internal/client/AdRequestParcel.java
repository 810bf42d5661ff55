// Stand-in for a Google Mobile Ads internal type (not served here): a bare ad request.
package com.google.android.gms.ads.internal.client;

public final class AdRequestParcel {
}
