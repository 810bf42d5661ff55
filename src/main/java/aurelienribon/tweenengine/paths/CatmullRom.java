/*
 * Evaluates a one-dimensional Catmull-Rom spline at a normalized position t over pointsCount
 * waypoints. compute turns t into a segment index and a local parameter, then picks four
 * neighbouring points and passes them to the cubic helper a. At either end it repeats the first or
 * last point.
 */
package aurelienribon.tweenengine.paths;

import aurelienribon.tweenengine.TweenPath;

/**
 * Interpolates between the control points with a Catmull-Rom spline, so the
 * curve passes through every control point.
 *
 * @see <a href="http://en.wikipedia.org/wiki/Catmull%E2%80%93Rom_spline">http://en.wikipedia.org/wiki/Catmull%E2%80%93Rom_spline</a>
 */
public final class CatmullRom implements TweenPath {

    /**
     * Cubic Hermite blend from p2 to p3 with tangents of half (p3-p1) and half (p4-p2). At t=0
     * every term but the p2 term vanishes, so it returns p2; at t=1 it returns p3, which joins
     * segments without gaps.
     */
    static private float a(float p1, float p2, float p3, float p4, float t) {
        return (p3 - p1) * 0.5f * (t * t * t - 2.0f * t * t + t)
                + ((1.0f + (2.0f * t * t * t - 3.0f * t * t)) * p2 + (-2.0f * t * t * t + 3.0f * t * t) * p3)
                + (p4 - p2) * 0.5f * (t * t * t - t * t);
    }

    @Override
    public final float compute(float t, float[] waypoints, int pointsCount) {
        int segment = (int) Math.floor((pointsCount - 1) * t);
        segment = Math.min(Math.max(segment, 0), pointsCount - 2);
        t = (pointsCount - 1) * t - segment;

        if (segment == 0) {
            return a(waypoints[0], waypoints[0], waypoints[1], waypoints[2], t);
        } else if (segment == pointsCount - 2) {
            return a(waypoints[pointsCount - 3], waypoints[pointsCount - 2], waypoints[pointsCount - 1], waypoints[pointsCount - 1], t);
        } else {
            return a(waypoints[segment - 1], waypoints[segment], waypoints[segment + 1], waypoints[segment + 2], t);
        }
    }
}
