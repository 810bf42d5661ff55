// Stand-in for the adstop SDK's background ad manager (not served here): its timers, gift alarm
// and more-apps offer show nothing and print what they would do.
package com.core.adstop;

public final class AdManager {
    static boolean exitDialogAllowed;
    static Prefs prefs;

    static void cancelGiftAlarm() {
        System.out.println("AdManager stand-in: gift alarm cancelled");
    }

    static void backgroundAdTimerActivityNoClick() {
    }

    static void backgroundAdTimerActivityOnClick() {
    }

    void requestMoreApps() {
        System.out.println("AdManager stand-in: would show more apps");
    }
}
