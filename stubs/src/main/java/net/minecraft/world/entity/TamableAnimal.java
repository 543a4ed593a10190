// Stand-in for Minecraft's TamableAnimal: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** An animal a player can tame: it remembers its owner's UUID. */
public abstract class TamableAnimal extends Animal {
    @Nullable
    private UUID ownerUUID;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** isTame */
    public boolean m_21824_() {
        return tame;
    }

    /** setTame */
    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    /** tame */
    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    /** getOwnerUUID */
    @Nullable
    public UUID m_21805_() {
        return ownerUUID;
    }

    /** setOwnerUUID */
    public void m_21816_(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
    }

    /** getOwner: the owner when it is in the same level */
    @Nullable
    public LivingEntity m_269323_() {
        if (ownerUUID == null || m_9236_() == null) {
            return null;
        }
        for (Player player : m_9236_().m_6907_()) {
            if (ownerUUID.equals(player.m_20148_())) {
                return player;
            }
        }
        return null;
    }

    /** isOwnedBy */
    public boolean m_21830_(LivingEntity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.m_20148_());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128379_("Tame", tame);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
        tame = tag.m_128471_("Tame");
    }
}
