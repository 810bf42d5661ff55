// Stand-in for Unity Ads (the SDK is not served here): it never has an ad ready.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    /** The listener given to initialize, which the SDK calls back when a video ends. */
    public static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        System.out.println("Unity Ads stand-in: initialized " + gameId);
    }

    public static boolean isReady() {
        return false;
    }

    /**
     * No finish callback here, unlike Unity Ads' onUnityAdsFinish.
     */
    public static void show(Activity activity) {
        System.out.println("Unity Ads stand-in: would show a video");
    }
}
