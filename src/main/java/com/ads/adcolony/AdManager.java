/*
 * Shows rewarded video ads from two providers on an Android activity. initAds stores the activity
 * and sets up Unity Ads and AdColony on the UI thread, and the AdColony listener keeps the latest
 * ad in currentAd. showRewardAd offers that ad through a confirm dialog when one is usable and
 * otherwise falls back to Unity Ads. A completed view from either provider calls
 * rewardListener.onRewarded and shows a thank-you dialog. Because activity and rewardListener are
 * used without checks, initAds must run before any show call and setRewardListener before any
 * reward arrives.
 */
package com.ads.adcolony;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adcolony.sdk.b;
import com.adcolony.sdk.g;
import com.adcolony.sdk.h;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public final class AdManager {

	// AdColony app and zone ids
	private static String appId = "YOUR_ADCOLONY_APP_ID";
    private static String zoneId = "YOUR_ADCOLONY_ZONE_ID";

    /**
     * Set by initAds and used by every dialog and ad call, so it is null until initAds has run.
     */
    static Activity activity;
    /**
     * Written by the listener's b callback; showRewardAd and RewardClickListener read it to choose
     * a provider.
     */
    static g currentAd = null;

    public static boolean adsEnabled = true;
	
	/**
	 * ****************************************************************
	 * Reward Listener
	 * ****************************************************************
	 */

	private static h adListener;
	/**
	 * Both reward callbacks call this without a null check.
	 */
	protected static RewardListener rewardListener;


    /**
     * Non-cancelable notice shown when no ad can play; OK only closes it.
     */
    static void showNoAdsDialog(Activity myActivity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myActivity);
        dialogBuilder.setTitle("Confirm");
        dialogBuilder.setMessage("No ads.Please come back in a few minutes!");
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }


	public static void setRewardListener(RewardListener _rewardListener){
		rewardListener = _rewardListener;
	}


	/**
	 * ****************************************************************
	 * Configure AdColony
	 * ****************************************************************
	 */
	@SuppressWarnings("deprecation")
	public static void configureAdColony(final String appId, final String zoneId) {
        // Exceptions during setup are swallowed; currentAd then stays null, so showRewardAd falls
        // back to Unity Ads.
        try {
            b.a(activity, appId, zoneId);
            adListener = new h() {
                @Override
                public final void a(g ad) {
                    super.a(ad);

                    // Grants the reward before showing the thank-you dialog on activity.
                    rewardListener.onRewarded();

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setTitle("Bonus Coins");
                    dialogBuilder.setMessage("Thanks for watching the sponsored video. You earned 200 Coin.");
                    dialogBuilder.setPositiveButton("OK", new DismissListener());
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                }

                @Override
                public final void b(final g ad) {
                    currentAd = ad;
                }

            };
            // Registers under the static zoneId field; initAds passes that same field as the
            // parameter, so both calls name one zone.
            b.a(AdManager.zoneId, adListener);
        }catch(Exception ignored){}

	}



	/**
	 * ****************************************************************
	 * Init Managers
	 * ****************************************************************
	 */
	public static void initAds(Activity myActivity) {
        // activity is assigned inside the UI-thread task, so the show methods can rely on it only
        // after this has run.
        myActivity.runOnUiThread(new Runnable() {
    	public void run() {
            activity = myActivity;
            // Unity Ads is set up before AdColony, and both use the activity just stored.
            initUnityAds();
            // configure AdColony
            configureAdColony(appId, zoneId);
        }});
	}

    public static void initUnityAds(){
        // Unity Ads
        final String gameId = "YOUR_UNITY_GAME_ID";
        UnityAds.initialize(activity, gameId, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(final String s) {
            }

            @Override
            public void onUnityAdsStart(final String s) {

            }

            @Override
            public void onUnityAdsFinish(final String zoneId, final UnityAds.FinishState finishState) {

                // Only a video played to its end earns the reward; skipped or errored plays do not.
                if (finishState != UnityAds.FinishState.COMPLETED) return;
                rewardListener.onRewarded();

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Bonus Coins");
                dialogBuilder.setMessage("Thanks for watching the sponsored video. You earned 200 Coin.");
                dialogBuilder.setPositiveButton("OK", new DismissListener());
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }

            @Override
            public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {
            }
        });
    }


	/**
	 * Does nothing; MainActivity calls it from onResume.
	 */
	public static void resume() {
        
    }

    public static void showRewardAd() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Uses Unity Ads when no AdColony ad is held or currentAd.h() returns true;
                    // otherwise the confirm dialog hands the held ad to RewardClickListener.
                    if (currentAd == null || currentAd.h()) {
                        showUnityAd();
                    } else {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        dialogBuilder.setTitle("Bonus Coins");
                        dialogBuilder.setMessage("Watch a sponsored video to earn 200 Coin?");
                        dialogBuilder.setPositiveButton("OK", new RewardClickListener(currentAd));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.show();
                    }
                }catch(Exception ignored){
                    showNoAdsDialog(activity);
                }
            }
        });
    }

    public static void showUnityAd(){
        // Offers the Unity video only when it reports ready; the video itself starts in
        // UnityShowListener after OK.
        if ( UnityAds.isReady() ) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Bonus Coins");
            dialogBuilder.setMessage("Watch a sponsored video to earn 200 Coin?");
            dialogBuilder.setPositiveButton("OK", new UnityShowListener());
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } else {
            showNoAdsDialog(activity);
        }
    }


}
