/*
 * Runs three broadcast receivers against the Robolectric application context. The install referrer
 * receiver parses the referrer into Prefs, the alarm receiver clears a stored flag, and the
 * notification receiver posts the notification carried in its intent. Results are read back
 * through Prefs, the shared preferences file or the shadow notification manager.
 */
package com.core.adstop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.evnonex.rummy.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends one broadcast carrying the referrer extra, then returns a new Prefs over the same
     * context, so the stored values are read back from storage rather than from the receiver.
     */
    private Prefs referred(String action, String referrer) {
        new InstallReferrerReceiver().onReceive(context, new Intent(action).putExtra("referrer", referrer));
        return new Prefs(context);
    }

    @Test
    public void referrerStoresCpidAndGensub() {
        // From cpid=42&utm_gensub=x, the values 42 and x land under the keys cpid and gensub.
        Prefs prefs = referred("com.android.vending.INSTALL_REFERRER", "cpid=42&utm_gensub=x");
        assertEquals("42", prefs.getString("cpid", ""));
        assertEquals("x", prefs.getString("gensub", ""));
    }

    @Test
    public void referrerWithoutCpidIsKeptWhole() {
        // With no cpid parameter, the whole referrer string is stored as cpid.
        assertEquals("utm_source=y", referred("com.android.vending.INSTALL_REFERRER", "utm_source=y").getString("cpid", ""));
    }

    @Test
    public void otherActionsStoreNothing() {
        // Any action other than the install referrer stores nothing, so the default empty string
        // comes back.
        assertEquals("", referred("android.intent.action.VIEW", "cpid=42").getString("cpid", ""));
    }

    @Test
    public void alarmClearsTheGiftFlag() {
        new Prefs(context).setBoolean("showgiftf", true);
        new AlarmReceiver().onReceive(context, new Intent());
        // The read defaults to true, so false can only come from the receiver writing the flag as
        // false, not from the key being absent.
        assertFalse(context.getSharedPreferences("adstop", Context.MODE_PRIVATE).getBoolean("showgiftf", true));
    }

    @Test
    public void notificationIsPostedUnderItsId() {
        Notification notification = new Notification.Builder(context, "gifts").setContentTitle("Gift").build();
        new NotificationReceiver().onReceive(context, new Intent()
                .putExtra(NotificationReceiver.notificationExtra, notification)
                .putExtra(NotificationReceiver.notificationIdExtra, 7));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification is found under the id 7 taken from the extra, and it keeps its title.
        assertEquals("Gift", Shadows.shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
    }
}
