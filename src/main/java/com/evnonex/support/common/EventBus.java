/*
 * A static front to one lazily created Otto Bus that accepts posts from any thread. register and
 * unregister print and swallow any exception the bus throws, such as for unregistering an object
 * never registered. An EventBus made with new has its own bus, which the static methods never use.
 */
package com.evnonex.support.common;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class EventBus
{
    private static EventBus instance;
    public Bus bus;

    public EventBus()
    {
        bus = new Bus(ThreadEnforcer.ANY);
    }

    private static EventBus getInstance()
    {
        if (instance == null)
        {
            instance = new EventBus();
        }
        return instance;
    }

    public static void post(final Object event)
    {
        getInstance().bus.post(event);
    }

    public static void register(final Object subscriber)
    {
        EventBus instance = getInstance();
        try {
            instance.bus.register(subscriber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(final Object subscriber)
    {
        EventBus instance = getInstance();
        try {
            instance.bus.unregister(subscriber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
