// Stand-in for the adstop SDK's background ad task (not served here): it fetches nothing.
package com.core.adstop;

import android.app.Activity;

final class BackgroundTask {
    BackgroundTask(Activity activity, Prefs prefs) {
    }

    void execute() {
    }
}
