// Stand-in for Minecraft's ProfilerFiller: not the real class; only the members this mod calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** a profiler that measures nothing */
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };

    /** push */
    default void m_6180_(String name) {
    }

    /** pop */
    default void m_7238_() {
    }
}
