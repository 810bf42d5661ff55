/*
 * Bus message with a target that AndroidLauncher switches on to choose which AdsManager call, if
 * any, to make.
 */
package com.evnonex.rummy.event;

public final class RedirectEvent {
  public enum RedirectTarget {
    FACEBOOK_PAGE,
    SNG_PAGE,
    SNG_GAMES,
  }

  public RedirectTarget target;

  public RedirectEvent(RedirectTarget rt) {
    super();
    target = rt;
  }
}
