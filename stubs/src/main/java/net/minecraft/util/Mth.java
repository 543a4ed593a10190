// Stand-in for Minecraft's Mth: not the real class; only the members this mod calls.
package net.minecraft.util;

public final class Mth {
    /** PI as a float */
    public static final float f_14183_ = (float) Math.PI;

    private Mth() {
    }

    /** sin (radians) */
    public static float m_14031_(float a) {
        // Exact here; Minecraft's version reads a 65536-entry lookup table, so results differ
        // slightly.
        return (float) Math.sin(a);
    }

    /** cos (radians) */
    public static float m_14089_(float a) {
        // Also exact, unlike Minecraft's table lookup.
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

    /** wrapDegrees(float): into [-180, 180) */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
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
}
