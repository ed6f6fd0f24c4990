// Stand-in for Minecraft's RandomSource: a seeded java.util.Random behind the game's method names.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Here this is backed by java.util.Random; the game returns its own LegacyRandomSource.
     */
    static RandomSource m_216327_() { return new Simple(new Random()); }

    double m_188500_();
    float m_188501_();
    int m_188502_();
    int m_188503_(int bound);
    boolean m_188499_();
    double m_188583_();
    long m_188505_();

    /** The plain implementation every caller gets. */
    class Simple implements RandomSource {
        private final Random r;
        public Simple(Random r) { this.r = r; }
        public double m_188500_() { return r.nextDouble(); }
        public float m_188501_() { return r.nextFloat(); }
        public int m_188502_() { return r.nextInt(); }
        public int m_188503_(int bound) { return r.nextInt(bound); }
        public boolean m_188499_() { return r.nextBoolean(); }
        public double m_188583_() { return r.nextGaussian(); }
        public long m_188505_() { return r.nextLong(); }
    }
}
