// Stand-in for Minecraft's RandomSource: not the real class; only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

/** A seeded random source over java.util.Random. */
public interface RandomSource {
    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Simple(seed);
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextGaussian */
    double m_188583_();

    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) {
            random = new Random(seed);
        }

        @Override public int m_188503_(int bound) { return random.nextInt(bound); }

        @Override public long m_188505_() { return random.nextLong(); }

        @Override public float m_188501_() { return random.nextFloat(); }

        @Override public double m_188500_() { return random.nextDouble(); }

        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
