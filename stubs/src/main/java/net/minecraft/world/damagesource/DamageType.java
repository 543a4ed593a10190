// Stand-in for Minecraft's DamageType: not the real class; only the members this mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage: its message id (the "death.attack.<msgId>" text) and the hunger it costs. */
public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) {
        this(msgId, 0.1F);
    }
}
