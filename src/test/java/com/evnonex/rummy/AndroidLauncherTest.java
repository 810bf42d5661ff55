/*
 * Checks AndroidLauncher in two ways. Its event-bus subscribers react to redirect and ad events,
 * which is observed through what they print to standard output. Its asset decryption reads an
 * encrypted entry from a packaged asset file and answers null when the asset is missing.
 */
package com.evnonex.rummy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.Looper;

import com.evnonex.rummy.event.RedirectEvent;
import com.evnonex.rummy.event.ShowAdEvent;
import com.evnonex.support.common.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Swaps System.out for a buffer and runs the action. It then idles the main looper so that
     * work the handlers posted there prints too. The finally block restores the stream even if the
     * action throws.
     */
    private static String printedBy(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void busEventsReachTheLauncher() {
        // The activity is only built, not set up, because it is used just as a bus subscriber.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        EventBus.register(launcher);
        try {
            assertEquals("AdsManager stand-in: would show the Facebook page\n",
                    printedBy(() -> EventBus.post(new RedirectEvent(RedirectEvent.RedirectTarget.FACEBOOK_PAGE))));
            assertEquals("AdsManager stand-in: would show the offers\n",
                    printedBy(() -> EventBus.post(new RedirectEvent(RedirectEvent.RedirectTarget.SNG_GAMES))));
            // The SNG_PAGE target prints nothing, unlike the other two targets.
            assertEquals("", printedBy(() -> EventBus.post(new RedirectEvent(RedirectEvent.RedirectTarget.SNG_PAGE))));
            assertEquals("AdsManager stand-in: would show an interstitial\n",
                    printedBy(() -> EventBus.post(new ShowAdEvent())));
        } finally {
            // Unregistering in finally stops this launcher from receiving events that later tests
            // post on the static bus.
            EventBus.unregister(launcher);
        }
    }

    @Test
    public void decryptsAnAssetAndAnswersNullForAMissingOne() throws Exception {
        byte[] plain = "a card table, in secret".getBytes("UTF-8");
        // The entry is encrypted with DES in ECB mode with PKCS5 padding, so decrypt returns the
        // original bytes only if it uses the same cipher and key.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(), "DES"));
        File apk = folder.newFile("assets.apk");
        // The zip entry sits under assets/, so the AssetManager built from this file finds it by
        // the name secret.bin.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/secret.bin"));
            zip.write(cipher.doFinal(plain));
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        assertArrayEquals(plain, AndroidLauncher.decrypt(assets, "secret.bin"));
        // A missing asset gives null from both decrypt and openDecrypted rather than an exception.
        assertNull(AndroidLauncher.decrypt(assets, "missing.bin"));
        assertNull(AndroidLauncher.openDecrypted(assets, "missing.bin"));
    }
}
