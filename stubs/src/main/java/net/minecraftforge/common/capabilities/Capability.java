// Stand-in for Forge's Capability: not the real class; only the members this mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/** A kind of data that providers may offer; there is one Capability per type name (CapabilityManager.get). */
public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    /** The instance when toCheck is this capability, else an empty optional. */
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
