/*
 * Bus message with an analytics name, category and value. The no-argument constructor leaves all
 * three null.
 */
package com.evnonex.rummy.event;

public final class AnalyticsEvent {

  public String name;
  public String category;
  public String value;

  public AnalyticsEvent() {}

  public AnalyticsEvent(String name2, String category2, String value2) {
    name = name2;
    category = category2;
    value = value2;
  }
}
