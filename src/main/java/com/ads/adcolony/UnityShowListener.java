/*
 * OK handler of the Unity Ads confirm dialog: starts the video on AdManager.activity, then closes
 * the dialog.
 */
package com.ads.adcolony;

import android.content.DialogInterface;

import com.unity3d.ads.UnityAds;

final class UnityShowListener implements  DialogInterface.OnClickListener{
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        UnityAds.show(AdManager.activity);
        dialog.cancel();
    }
}
