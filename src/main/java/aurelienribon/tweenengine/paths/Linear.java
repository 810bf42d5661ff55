/*
 * Linearly interpolates a normalized t across pointsCount waypoints by choosing a segment and
 * blending its two ends.
 */
package aurelienribon.tweenengine.paths;

import aurelienribon.tweenengine.TweenPath;

/**
 * Interpolates linearly between the control points.
 */
public final class Linear implements TweenPath {

    @Override
    public final float compute(float t, float[] waypoints, int pointsCount) {
        int segment = (int) Math.floor((pointsCount - 1) * t);
        // The clamp keeps t=1 inside the last segment: with 5 points floor(4*1)=4 becomes 3, so
        // the local t is 1.
        segment = Math.min(Math.max(segment, 0), pointsCount - 2);
        t = (pointsCount - 1) * t - segment;
        float p1 = waypoints[segment + 0];
        float p2 = waypoints[segment + 1];
        return p1 + t * (p2 - p1);
    }
}
