/*
 * Android activity that starts RummyGame under libGDX and listens on the shared event bus for
 * requests from game code, such as showing an interstitial or opening a page through AdsManager.
 * Bus handlers hand their work to the UI thread with runOnUiThread. The activity joins the bus in
 * onCreate, leaves it in onPause and rejoins in onResume, so it handles events only while in the
 * foreground. Static helpers also read an asset through DES decryption into memory.
 */
package com.evnonex.rummy;

import android.annotation.TargetApi;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ads.adcolony.AdManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.core.adstop.AdsManager;
import com.evnonex.rummy.event.AnalyticsEvent;
import com.evnonex.rummy.event.AppRateEvent;
import com.evnonex.rummy.event.QuitAppEvent;
import com.evnonex.rummy.event.RedirectEvent;
import com.evnonex.rummy.event.ShowAdEvent;
import com.evnonex.rummy.event.ShowVideoEvent;
import com.evnonex.support.common.EventBus;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class AndroidLauncher extends AndroidApplication {

  /**
   * Streams the whole asset through a DES/ECB/PKCS5Padding cipher in 1 KB chunks and returns the
   * plain bytes. Any exception, such as a missing asset or a bad key or padding, makes it return
   * null instead of throwing.
   */
  public static byte[] decrypt(AssetManager asset, String name) {
    try {
      InputStream io = asset.open(name);
      SecretKeySpec key = new SecretKeySpec("CHANGEME".getBytes(), "DES");
      ByteArrayOutputStream dest = new ByteArrayOutputStream();
      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      CipherInputStream cis = new CipherInputStream(io, cipher);
      byte[] buffer = new byte[1024];
      int read;
      while ((read = cis.read(buffer)) != -1) {
        dest.write(buffer, 0, read);
      }
      // Closing the cipher stream also closes the asset stream it wraps.
      cis.close();
      dest.flush();
      dest.close();
      // toByteArray still works after close, since closing a ByteArrayOutputStream leaves its
      // buffer intact.
      return dest.toByteArray();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * When decrypt returns null, the ByteArrayInputStream constructor throws on the null array, and
   * the catch turns that into a null result, so callers must check for null.
   */
  public static InputStream openDecrypted(AssetManager asset, String name) {
    try {
      return new ByteArrayInputStream(decrypt(asset, name));
    } catch (Exception e) {
      return null;
    }
  }

  /** Hiding system UI for immersive full screen mode */
  @TargetApi(19)
  public void immersiveFullScreen() {
    // The system UI flags used here exist only from KitKat, API 19, so older devices skip the
    // call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
  }

  @Subscribe
  public void onAnalyticsEvent(final AnalyticsEvent event) {
    runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {}
        });
  }

  @Subscribe
  public void onAppRateEvent(AppRateEvent e) {
    runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {}
        });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  public void onChartboostVideoReward() {
    AdsManager.showOffers();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Joining the bus before the game is initialized lets the launcher receive events the game
    // posts.
    EventBus.register(this);

    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    config.useAccelerometer = false;
    config.useCompass = false;
    config.useImmersiveMode = true;
    initialize(new RummyGame(), config);

    AdsManager.init(this);

    AdsManager.setAppCode("GINRUM");

    AdManager.initAds(this);
  }

  @Subscribe
  public void onShowAdEvent(ShowAdEvent e) {
    // runOnUiThread moves the ad call onto the Android UI thread, whichever thread posted the
    // event.
    runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {
            AdsManager.showInterstitial();
          }
        });
  }

  @Subscribe
  public void onShowVideoEvent(ShowVideoEvent e) {}

  @Subscribe
  public void onQuitAppEvent(QuitAppEvent e) {}

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Subscribe
  public void onRedirectEvent(final RedirectEvent e) {
    // e is final so the Runnable can read it later on the UI thread. SNG_PAGE and any other target
    // make no call.
    runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {
            switch (e.target) {
              case FACEBOOK_PAGE:
                AdsManager.openPage();
                break;
              case SNG_PAGE:
                break;
              case SNG_GAMES:
                AdsManager.showOffers();
                break;
              default:
                break;
            }
          }
        });
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // While off the bus, the launcher does not handle events posted in the meantime.
    EventBus.unregister(this);
  }

  @Override
  protected void onResume() {

    super.onResume();

    // Rejoins the bus left in onPause. Immersive mode is applied again because the system bars may
    // have been shown while the activity was away.
    EventBus.register(this);

    immersiveFullScreen();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Regaining focus, for example after a dialog closes, hides the bars again.
    if (hasFocus) immersiveFullScreen();
  }
}
