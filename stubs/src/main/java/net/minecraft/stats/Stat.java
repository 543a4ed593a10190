// Stand-in for Minecraft's Stat: not the real class; only the members this mod calls.
package net.minecraft.stats;

/** One counted statistic: a stat type and the object it counts. */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Stat<?> s && s.type == type && java.util.Objects.equals(s.value, value);
    }

    @Override
    public int hashCode() { return 31 * type.hashCode() + java.util.Objects.hashCode(value); }

    @Override
    public String toString() { return type.name() + ":" + value; }
}
