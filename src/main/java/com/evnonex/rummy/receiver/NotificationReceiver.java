/*
 * Posts a notification that was handed over in a broadcast: it reads the Notification parcelable
 * and an int id from the intent extras and passes both to the system NotificationManager.
 */
package com.evnonex.rummy.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver
{
    public static String notificationIdExtra = "notification_id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(notificationExtra);
        // The id defaults to 0 when it is absent, and posting with an id that is already shown
        // replaces that notification.
        notificationManager.notify(intent.getIntExtra(notificationIdExtra, 0), notification);
    }

}
