// Stand-in for Minecraft's Mth: not the real class; only the members this mod calls.
package net.minecraft.util;

public final class Mth {
    /** PI as a float */
    public static final float f_14183_ = (float) Math.PI;

    private Mth() {
    }

    /** sin (radians) */
    public static float m_14031_(float a) {
        return (float) Math.sin(a);
    }

    /** cos (radians) */
    public static float m_14089_(float a) {
        return (float) Math.cos(a);
    }

    /** sqrt */
    public static float m_14116_(float v) {
        return (float) Math.sqrt(v);
    }

    /** floor(float) */
    public static int m_14143_(float v) {
        return (int) Math.floor(v);
    }

    /** floor(double) */
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    /** lfloor */
    public static long m_14134_(double v) {
        return (long) Math.floor(v);
    }

    /** ceil(float) */
    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }

    /** ceil(double) */
    public static int m_14165_(double v) {
        return (int) Math.ceil(v);
    }

    /** clamp(int) */
    public static int m_14045_(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    /** abs(float) */
    public static float m_14154_(float v) {
        return Math.abs(v);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** lerp(double) */
    public static double m_14139_(double t, double from, double to) {
        return from + t * (to - from);
    }

    /** lerp(float) */
    public static float m_14179_(float t, float from, float to) {
        return from + t * (to - from);
    }

    /** rotLerp */
    public static float m_14189_(float t, float from, float to) {
        return from + t * m_14177_(to - from);
    }

    /** wrapDegrees(float): into [-180, 180) */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** wrapDegrees(double) */
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** square(float) */
    public static float m_14207_(float v) {
        return v * v;
    }

    /** square(double) */
    public static double m_144952_(double v) {
        return v * v;
    }

    /** randomBetween */
    public static float m_216283_(RandomSource random, float min, float max) {
        return random.m_188501_() * (max - min) + min;
    }

    /** nextInt(random, min, max) inclusive */
    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }
}
