// Stand-in for the adstop SDK's ad listener (not served here).
package com.core.adstop;

public interface AdListener {
    void onAdReady();

    void onAdDismissed();

    void onAdFinished();
}
