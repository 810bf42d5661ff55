/*
 * Bus message that makes AndroidLauncher show an interstitial. delay starts at 40.
 */
package com.evnonex.rummy.event;

public final class ShowAdEvent {
    public int delay = 40;
}
