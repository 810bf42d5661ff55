/*
 * Callback AdManager invokes when either provider reports a completed rewarded video.
 */
package com.ads.adcolony;

public interface RewardListener {
	public void onRewarded();
}
