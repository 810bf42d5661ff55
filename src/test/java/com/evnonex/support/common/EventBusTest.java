/*
 * Checks that EventBus delivers a posted String to a listener's @Subscribe method only while the
 * listener is registered. Of the two posts, the listener receives just "first", which came before
 * unregister.
 */
package com.evnonex.support.common;

import static org.junit.Assert.assertEquals;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    public static class Listener {
        final List<String> received = new ArrayList<String>();

        @Subscribe
        public void on(String event) {
            received.add(event);
        }
    }

    @Test
    public void postedEventsReachRegisteredSubscribersOnly() {
        Listener listener = new Listener();
        EventBus.register(listener);
        EventBus.post("first");
        EventBus.unregister(listener);
        EventBus.post("second");
        assertEquals(1, listener.received.size());
        assertEquals("first", listener.received.get(0));
    }
}
