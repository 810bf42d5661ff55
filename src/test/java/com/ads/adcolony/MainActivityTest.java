/*
 * Drives MainActivity under Robolectric. It checks the options menu, and it checks the dialog the
 * back key opens, first with no current ad and then with an ad available. The test counts rewards
 * through a listener registered on AdManager, and it reads each step's outcome from the message of
 * the latest dialog.
 */
package com.ads.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.adcolony.sdk.b;
import com.adcolony.sdk.g;
import com.casino.ginrummy.R;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the message of the most recent dialog Robolectric recorded, so each check sees the
     * dialog opened by the step just before it.
     */
    private static String latestMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return Shadows.shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void opensWithItsOptionsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
    }

    @Test
    public void backKeyOffersTheRewardedVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the current ad first makes the back key take the path that has nothing to
        // offer.
        AdManager.currentAd = null;
        activity.onBackPressed();
        assertTrue(latestMessage().startsWith("No ads"));

        // A one-element array lets the anonymous listener raise a count the test can read, because
        // captured locals must be effectively final.
        final int[] rewards = { 0 };
        AdManager.setRewardListener(new RewardListener() {
            @Override
            public void onRewarded() {
                rewards[0]++;
            }
        });
        g ad = new g();
        b.listener.b(ad);
        activity.onBackPressed();
        assertTrue(latestMessage().startsWith("Watch a sponsored video"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted before ad.h() is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.h());

        b.listener.a(ad);
        // The callback adds exactly one reward and then opens a thanks dialog.
        assertEquals(1, rewards[0]);
        assertTrue(latestMessage().startsWith("Thanks for watching"));

        // Skipped and failed finishes leave the count at one; only the completed finish below adds
        // a reward, bringing it to two.
        UnityAds.listener.onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        UnityAds.listener.onUnityAdsFinish("video", UnityAds.FinishState.ERROR);
        assertEquals(1, rewards[0]);
        UnityAds.listener.onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
        assertEquals(2, rewards[0]);
    }
}
