// Stand-in for the adstop ad and cross-promotion SDK (not served here): it never has an ad, pays
// no reward by itself, and prints one line for each thing it would show.
package com.core.adstop;

import android.app.Activity;

public final class AdsManager {
    private static void show(String what) {
        System.out.println("AdsManager stand-in: would show " + what);
    }

    public static void init(Activity activity) {
    }

    public static void setAppCode(String code) {
    }

    public static void addAdListener(AdListener listener) {
    }

    public static void addRewardListener(AdRewardListener listener) {
    }

    public static boolean isAdReady() {
        return false;
    }

    public static void release() {
    }

    public static void showAd() {
        show("the gift ad");
    }

    public static void showInterstitial() {
        show("an interstitial");
    }

    public static void showOffers() {
        show("the offers");
    }

    public static void openPage() {
        show("the Facebook page");
    }

    public static void openFacebook() {
        show("the Facebook page");
    }

    public static void openGames() {
        show("more games");
    }
}
