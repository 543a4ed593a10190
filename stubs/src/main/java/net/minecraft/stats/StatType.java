// Stand-in for Minecraft's StatType: not the real class; only the members this mod calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    /** get: the stat of this type for the object */
    public Stat<T> m_12902_(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    public String name() { return name; }

    @Override
    public String toString() { return "StatType[" + name + "]"; }
}
