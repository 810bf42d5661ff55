/*
 * Runnable that, when run, executes a new BackgroundTask built from the stored activity and
 * AdManager's static prefs.
 */
package com.core.adstop;

import android.app.Activity;

final class StartTaskRunnable implements Runnable {
    final AdManager owner;
    private final Activity activity;
    StartTaskRunnable(final AdManager owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    @Override
    public final void run() {
        new BackgroundTask(activity, AdManager.prefs).execute();
    }
}
