/*
 * OK handler of the AdColony confirm dialog. It rechecks the shared currentAd at click time and
 * plays the ad captured at construction only if that check passes; otherwise it shows the no-ads
 * notice.
 */
package com.ads.adcolony;

import android.content.DialogInterface;

import com.adcolony.sdk.g;

final class RewardClickListener implements  DialogInterface.OnClickListener {
    private final g ad;
    RewardClickListener(final g ad){
        this.ad = ad;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (AdManager.currentAd == null || AdManager.currentAd.h()) {
            dialog.cancel();
            AdManager.showNoAdsDialog(AdManager.activity);
        } else {
            ad.j();
        }
    }
}
