/*
 * Adds one value, a height scale, to the profile, color, scale, alpha and lifetime fields shared
 * through TimedVisualEntity. setup fills the base fields first and then the height. The four hooks
 * carry the height in saved tags under "HeightScale" and in the spawn buffer after the base
 * fields.
 */
package coms.fightingstyles.entities.sideeffects;

import coms.fightingstyles.api.sideeffects.SideEffectVisualProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SideEffectPulseEntity extends TimedVisualEntity {
    /**
     * Stays 1.0 unless setup or loaded data replaces it.
     */
    private float heightScale = 1.0F;

    public SideEffectPulseEntity(EntityType<? extends SideEffectPulseEntity> entityType, Level level) {
        super(entityType, level);
    }

    public void setup(SideEffectVisualProfile visualProfile, int visualColor, float visualScale, float visualAlpha, int maxLifetime, float heightScale) {
        super.setup(visualProfile, visualColor, visualScale, visualAlpha, maxLifetime);
        this.heightScale = heightScale;
    }

    public float getHeightScale() {
        return this.heightScale;
    }

    @Override
    protected void readExtraSaveData(CompoundTag tag) {
        this.heightScale = tag.m_128457_("HeightScale");
    }

    @Override
    protected void addExtraSaveData(CompoundTag tag) {
        tag.m_128350_("HeightScale", this.heightScale);
    }

    @Override
    protected void writeExtraSpawnData(FriendlyByteBuf buffer) {
        buffer.writeFloat(this.heightScale);
    }

    @Override
    protected void readExtraSpawnData(FriendlyByteBuf buffer) {
        this.heightScale = buffer.readFloat();
    }
}
