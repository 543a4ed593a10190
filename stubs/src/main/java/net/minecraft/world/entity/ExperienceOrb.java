// Stand-in for Minecraft's ExperienceOrb: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Experience lying in the world; a player touching it gains its value. */
public class ExperienceOrb extends Entity {
    /** value */
    public int f_20770_;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }
}
