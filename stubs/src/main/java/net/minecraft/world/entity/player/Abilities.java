// Stand-in for Minecraft's Abilities: not the real class; only the members this mod calls.
package net.minecraft.world.entity.player;

/** What a player may do: build instantly (creative). */
public class Abilities {
    /** instabuild */
    public boolean f_35937_;
}
