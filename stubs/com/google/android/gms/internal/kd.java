// Stand-in for a Google Mobile Ads internal type (not served here): a bare callback.
package com.google.android.gms.internal;

interface kd {
}
