/*
 * Gives a timed visual entity an end offset vector and a width, which renderers read through the
 * getters. setup fills the base visual fields first and then these two. Saved tags store the
 * offset as EndX, EndY and EndZ doubles plus a Width float. The spawn buffer sends the same values
 * in the same order, after the base fields.
 */
package coms.fightingstyles.entities.sideeffects;

import coms.fightingstyles.api.sideeffects.SideEffectVisualProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SideEffectSplineEntity extends TimedVisualEntity {
    private Vec3 endOffset = Vec3.f_82478_;
    /**
     * Width used when setup has not run.
     */
    private float width = 0.08F;

    public SideEffectSplineEntity(EntityType<? extends SideEffectSplineEntity> entityType, Level level) {
        super(entityType, level);
    }

    public void setup(SideEffectVisualProfile visualProfile, int visualColor, float visualScale, float visualAlpha, int maxLifetime, Vec3 endOffset, float width) {
        super.setup(visualProfile, visualColor, visualScale, visualAlpha, maxLifetime);
        this.endOffset = endOffset;
        this.width = width;
    }

    public Vec3 getEndOffset() {
        return this.endOffset;
    }

    public float getWidth() {
        return this.width;
    }

    @Override
    protected void readExtraSaveData(CompoundTag tag) {
        this.endOffset = new Vec3(tag.m_128459_("EndX"), tag.m_128459_("EndY"), tag.m_128459_("EndZ"));
        this.width = tag.m_128457_("Width");
    }

    @Override
    protected void addExtraSaveData(CompoundTag tag) {
        tag.m_128347_("EndX", this.endOffset.f_82479_);
        tag.m_128347_("EndY", this.endOffset.f_82480_);
        tag.m_128347_("EndZ", this.endOffset.f_82481_);
        tag.m_128350_("Width", this.width);
    }

    @Override
    protected void writeExtraSpawnData(FriendlyByteBuf buffer) {
        buffer.writeDouble(this.endOffset.f_82479_);
        buffer.writeDouble(this.endOffset.f_82480_);
        buffer.writeDouble(this.endOffset.f_82481_);
        buffer.writeFloat(this.width);
    }

    @Override
    protected void readExtraSpawnData(FriendlyByteBuf buffer) {
        // Must read three doubles and then one float, matching writeExtraSpawnData, or every later
        // value in the buffer shifts.
        this.endOffset = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.width = buffer.readFloat();
    }
}
