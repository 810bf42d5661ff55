/*
 * Alarm broadcast handler that clears the stored showgiftf flag and cancels the gift alarm,
 * silently ignoring any failure.
 */
package com.core.adstop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Prefs prefs = new Prefs(context);
            prefs.setBoolean("showgiftf", false);
            AdManager.cancelGiftAlarm();
        } catch(Exception e) { }
        
    }
    

}
