// Stand-in for Minecraft's Tier: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** A tool material: how much damage its tools take and add. */
public interface Tier {
    int getUses();

    float getAttackDamageBonus();
}
