/*
 * Checks that both tween paths pass through the waypoints 0, 10 and 40 at progress 0, 0.5 and 1.
 * It also checks that between the waypoints the Catmull-Rom path bends away from the straight
 * line, while the linear path stays on it.
 */
package aurelienribon.tweenengine.paths;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.TweenPath;

import org.junit.Test;

public class PathsTest {
    private static final float[] WAYPOINTS = { 0f, 10f, 40f };

    private static void passesThroughWaypoints(TweenPath path) {
        assertEquals(0f, path.compute(0f, WAYPOINTS, 3), 1e-4f);
        // With three waypoints, progress 0.5 lands exactly on the middle waypoint.
        assertEquals(10f, path.compute(0.5f, WAYPOINTS, 3), 1e-4f);
        assertEquals(40f, path.compute(1f, WAYPOINTS, 3), 1e-4f);
    }

    @Test
    public void catmullRomPassesThroughWaypoints() {
        passesThroughWaypoints(new CatmullRom());
        // between waypoints the spline bends: not the straight line's 25
        float mid = new CatmullRom().compute(0.75f, WAYPOINTS, 3);
        assertEquals(25.625f, mid, 1e-3f);
    }

    @Test
    public void linearInterpolatesBetweenWaypoints() {
        passesThroughWaypoints(new Linear());
        // Progress 0.75 is halfway from 10 to 40, so the line gives (10 + 40) / 2 = 25.
        assertEquals(25f, new Linear().compute(0.75f, WAYPOINTS, 3), 1e-4f);
    }
}
