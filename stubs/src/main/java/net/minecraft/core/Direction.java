// Stand-in for Minecraft's Direction: not the real class; only the members this mod calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

public enum Direction {
    DOWN("down", Axis.Y, 0, -1, 0),
    UP("up", Axis.Y, 0, 1, 0),
    NORTH("north", Axis.Z, 0, 0, -1),
    SOUTH("south", Axis.Z, 0, 0, 1),
    WEST("west", Axis.X, -1, 0, 0),
    EAST("east", Axis.X, 1, 0, 0);

    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(String name, Axis axis, int x, int y, int z) {
        this.name = name;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    /** getStepX */
    public int m_122429_() { return normal.m_123341_(); }

    /** getStepY */
    public int m_122430_() { return normal.m_123342_(); }

    /** getStepZ */
    public int m_122431_() { return normal.m_123343_(); }

    /** getNormal */
    public Vec3i m_122436_() { return normal; }

    /** getAxis */
    public Axis m_122434_() { return axis; }

    /** getClockWise (around Y, seen from above) */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getNearest */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        // Starting below every dot product, the zero vector gives DOWN here (the first value, with
        // dot 0), unlike Minecraft, where getNearest(0, 0, 0) gives NORTH.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    @Override
    public String toString() { return name; }

    public enum Axis implements Predicate<Direction> {
        X, Y, Z;

        @Override
        public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) { this.faces = faces; }

        @Override
        public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }

        @Override
        public boolean test(Direction d) { return d != null && Arrays.asList(faces).contains(d); }
    }
}
