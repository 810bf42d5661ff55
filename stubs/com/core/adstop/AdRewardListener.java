// Stand-in for the adstop SDK's reward listener (not served here).
package com.core.adstop;

public interface AdRewardListener {
    void onReward(long amount);
}
