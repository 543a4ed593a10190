/*
 * Pins a timed visual entity to a living owner by recording the owner's id and a radius. Every
 * tick the veil looks the owner up and moves onto its position before the base lifetime count
 * runs. If the id no longer resolves to a LivingEntity, or that entity fails its m_6084_ check,
 * the veil removes itself at once. The id and radius are saved in tags and sent in the spawn
 * buffer, so client and server copies find the same owner.
 */
package coms.fightingstyles.entities.sideeffects;

import coms.fightingstyles.api.sideeffects.SideEffectVisualProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SideEffectVeilEntity extends TimedVisualEntity {
    private int ownerId = -1;
    private float radius = 1.1F;

    public SideEffectVeilEntity(EntityType<? extends SideEffectVeilEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * owner must be non-null, because its id and coordinates are read straight away.
     */
    public void setup(LivingEntity owner, SideEffectVisualProfile visualProfile, int visualColor, float visualScale, float visualAlpha, int maxLifetime, float radius) {
        super.setup(visualProfile, visualColor, visualScale, visualAlpha, maxLifetime);
        this.ownerId = owner.m_19879_();
        this.radius = radius;
        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public float getRadius() {
        return this.radius;
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_9236_().m_6815_(this.ownerId);
        // Returning right after removal skips super.m_8119_, so the lifetime counter is not
        // advanced on that tick.
        if (!(owner instanceof LivingEntity livingEntity) || !livingEntity.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Position is copied before super.m_8119_, so the base tick and lifetime step see the veil
        // at the owner's current location.
        this.m_6034_(livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_());
        super.m_8119_();
    }

    @Override
    protected void readExtraSaveData(CompoundTag tag) {
        this.ownerId = tag.m_128451_("OwnerId");
        this.radius = tag.m_128457_("Radius");
    }

    @Override
    protected void addExtraSaveData(CompoundTag tag) {
        tag.m_128405_("OwnerId", this.ownerId);
        tag.m_128350_("Radius", this.radius);
    }

    @Override
    protected void writeExtraSpawnData(FriendlyByteBuf buffer) {
        buffer.writeInt(this.ownerId);
        buffer.writeFloat(this.radius);
    }

    @Override
    protected void readExtraSpawnData(FriendlyByteBuf buffer) {
        this.ownerId = buffer.readInt();
        this.radius = buffer.readFloat();
    }
}
