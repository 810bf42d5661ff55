package com.evnonex.support.common;

import com.badlogic.gdx.utils.Timer;

/**
 * Starts and stops the helper's own timer, on which its tasks run.
 */
public final class CommonHelper
{
    /**
     * One static timer serves every caller, so stop pauses it for all of them.
     */
    private static final Timer timer = new Timer();

    public static void start()
    {
        timer.start();
    }

    public static void stop()
    {
        timer.stop();
    }

    public static class Task extends Timer.Task
    {
        @Override
        public void run()
        {
        }
    }
}
