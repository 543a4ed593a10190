/*
 * Evaluates quadratic and cubic Bezier curves on Vec3 points and derives arm-shaped curves from
 * them. The two calculateArmControlPoint methods build control points as distance-scaled offsets
 * from the start-end midpoint. The generate methods sample quadraticBezier along t, and
 * approximateArcLength sums the gaps between samples. Every method is static and keeps no state,
 * so calls can come in any order.
 */
package coms.fightingstyles.client.util;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BezierHelper {
    /**
     * The weights (1-t)^2, 2(1-t)t and t^2 always sum to 1. At t = 0.5 they are 0.25, 0.5 and
     * 0.25, which puts the point halfway between the p0-p2 midpoint and p1.
     */
    public static Vec3 quadraticBezier(Vec3 p0, Vec3 p1, Vec3 p2, float t) {
        float oneMinusT = 1.0F - t;
        float oneMinusTSquared = oneMinusT * oneMinusT;
        float tSquared = t * t;
        float twoOneMinusTTimesT = 2.0F * oneMinusT * t;

        double x = oneMinusTSquared * p0.f_82479_ + twoOneMinusTTimesT * p1.f_82479_ + tSquared * p2.f_82479_;
        double y = oneMinusTSquared * p0.f_82480_ + twoOneMinusTTimesT * p1.f_82480_ + tSquared * p2.f_82480_;
        double z = oneMinusTSquared * p0.f_82481_ + twoOneMinusTTimesT * p1.f_82481_ + tSquared * p2.f_82481_;

        return new Vec3(x, y, z);
    }

    /**
     * Gives the derivative in t, not a unit vector: at t = 0 the result is twice p0ToP1, and at t
     * = 1 it is twice p1ToP2.
     */
    public static Vec3 quadraticBezierTangent(Vec3 p0, Vec3 p1, Vec3 p2, float t) {
        float oneMinusT = 1.0F - t;

        Vec3 p0ToP1 = p1.m_82546_(p0);
        Vec3 p1ToP2 = p2.m_82546_(p1);

        double x = 2.0 * oneMinusT * p0ToP1.f_82479_ + 2.0 * t * p1ToP2.f_82479_;
        double y = 2.0 * oneMinusT * p0ToP1.f_82480_ + 2.0 * t * p1ToP2.f_82480_;
        double z = 2.0 * oneMinusT * p0ToP1.f_82481_ + 2.0 * t * p1ToP2.f_82481_;

        return new Vec3(x, y, z);
    }

    /**
     * At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, so the two inner points pull
     * hardest.
     */
    public static Vec3 cubicBezier(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, float t) {
        float oneMinusT = 1.0F - t;
        float oneMinusT2 = oneMinusT * oneMinusT;
        float oneMinusT3 = oneMinusT2 * oneMinusT;
        float t2 = t * t;
        float t3 = t2 * t;

        double x = oneMinusT3 * p0.f_82479_ + 3.0F * oneMinusT2 * t * p1.f_82479_ +
                3.0F * oneMinusT * t2 * p2.f_82479_ + t3 * p3.f_82479_;
        double y = oneMinusT3 * p0.f_82480_ + 3.0F * oneMinusT2 * t * p1.f_82480_ +
                3.0F * oneMinusT * t2 * p2.f_82480_ + t3 * p3.f_82480_;
        double z = oneMinusT3 * p0.f_82481_ + 3.0F * oneMinusT2 * t * p1.f_82481_ +
                3.0F * oneMinusT * t2 * p2.f_82481_ + t3 * p3.f_82481_;

        return new Vec3(x, y, z);
    }

    public static Vec3 lerp(Vec3 start, Vec3 end, float t) {
        return new Vec3(
                Mth.m_14139_(t, start.f_82479_, end.f_82479_),
                Mth.m_14139_(t, start.f_82480_, end.f_82480_),
                Mth.m_14139_(t, start.f_82481_, end.f_82481_)
        );
    }

    /**
     * The lift is distance*curveFactor*upwardBias. The sideways shift takes (z, -x) of the
     * direction, which is perpendicular to it in the horizontal plane, at 0.3 strength. With
     * distance 10, curveFactor 0.5 and upwardBias 1, the lift is 5 and the sideways factor is 1.5.
     */
    public static Vec3 calculateArmControlPoint(Vec3 start, Vec3 end, float curveFactor, float upwardBias) {
        Vec3 midpoint = lerp(start, end, 0.5F);
        double distance = start.m_82554_(end);

        double offsetY = distance * curveFactor * upwardBias;

        Vec3 direction = end.m_82546_(start).m_82541_();
        double offsetX = direction.f_82481_ * distance * curveFactor * 0.3;
        double offsetZ = -direction.f_82479_ * distance * curveFactor * 0.3;

        return new Vec3(
                midpoint.f_82479_ + offsetX,
                midpoint.f_82480_ + offsetY,
                midpoint.f_82481_ + offsetZ
        );
    }

    public static Vec3 calculateArmControlPointByIndex(Vec3 start, Vec3 end, int armIndex, float curveFactor) {
        Vec3 midpoint = lerp(start, end, 0.5F);
        double distance = start.m_82554_(end);

        // Each index step turns the offset by 45 degrees, so indices 0 to 7 go once around the
        // circle. Index 2 gives no x offset, a full distance*curveFactor z offset, and a y offset
        // of about 0.35*distance*curveFactor before the extra 0.15*distance lift.
        float angle = (float)(armIndex * Math.PI / 4.0);

        double offsetX = Math.cos(angle) * distance * curveFactor;
        double offsetY = Math.sin(angle * 0.5) * distance * curveFactor * 0.5;
        double offsetZ = Math.sin(angle) * distance * curveFactor;

        return new Vec3(
                midpoint.f_82479_ + offsetX,
                midpoint.f_82480_ + offsetY + (distance * 0.15),
                midpoint.f_82481_ + offsetZ
        );
    }

    /**
     * With numSegments = 4 this yields five points, at t = 0, 0.25, 0.5, 0.75 and 1.
     */
    public static Vec3[] generateCurvePoints(Vec3 start, Vec3 control, Vec3 end, int numSegments) {
        Vec3[] points = new Vec3[numSegments + 1];

        for (int i = 0; i <= numSegments; i++) {
            float t = (float)i / (float)numSegments;
            points[i] = quadraticBezier(start, control, end, t);
        }

        return points;
    }

    public static Vec3[] generateCurvePointsWithProgress(Vec3 start, Vec3 control, Vec3 end, int numSegments, float progress) {
        // If any point is null, the result collapses to a single point: start, or the origin when
        // start itself is null.
        if (start == null || control == null || end == null) {
            return new Vec3[]{start != null ? start : new Vec3(0, 0, 0)};
        }

        progress = Math.max(0.0F, Math.min(1.0F, progress));

        if (progress <= 0.001F) {
            return new Vec3[]{start};
        }

        // Whole segments are floored, and the last slot is moved to t = progress so the curve ends
        // exactly at the partial position. With 10 segments and progress 0.37 the points sit at t
        // = 0, 0.1, 0.2 and 0.37. Progress 0.05 still keeps two points, at t = 0 and t = 0.05.
        int fullSegments = (int)(numSegments * progress);
        fullSegments = Math.min(fullSegments, numSegments);

        int totalPoints = Math.max(2, fullSegments + 1);
        Vec3[] points = new Vec3[totalPoints];

        for (int i = 0; i < totalPoints; i++) {
            float t;
            if (i == totalPoints - 1) {
                t = progress;
            } else {
                t = (float)i / (float)numSegments;
            }

            points[i] = quadraticBezier(start, control, end, t);
        }

        return points;
    }

    /**
     * Summing straight chords underestimates the length of curved sections. A samples value of
     * zero or less skips the loop and returns 0.
     */
    public static double approximateArcLength(Vec3 p0, Vec3 p1, Vec3 p2, int samples) {
        double length = 0.0;
        Vec3 prevPoint = p0;

        for (int i = 1; i <= samples; i++) {
            float t = (float)i / samples;
            Vec3 point = quadraticBezier(p0, p1, p2, t);
            length += prevPoint.m_82554_(point);
            prevPoint = point;
        }

        return length;
    }
}
