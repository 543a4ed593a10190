// Stand-in for Minecraft's TamableAnimal: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** An animal a player can tame: it remembers its owner's UUID. */
public abstract class TamableAnimal extends Animal {
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** isOwnedBy */
    public boolean m_21830_(LivingEntity entity) {
        // No setter here, so always false.
        return ownerUUID != null && ownerUUID.equals(entity.m_20148_());
    }
}
