// Stand-in for Minecraft's EntityDataSerializers: not the real class; only the members this mod calls.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
