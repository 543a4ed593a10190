/*
 * Base for short-lived visual entities: holds a visual profile, a packed RGB color, scale, alpha
 * and a tick counter, and removes the entity once the counter reaches maxLifetime. These fields
 * travel both in saved tags and in the Forge spawn packet. Each path ends with a protected hook,
 * so subclasses append their own fields after the base ones. Renderers read the getters:
 * getProgress gives the fraction of life elapsed, and the color comes split into 0–1 channels.
 */
package coms.fightingstyles.entities.sideeffects;

import coms.fightingstyles.api.sideeffects.SideEffectVisualProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

public abstract class TimedVisualEntity extends Entity implements IEntityAdditionalSpawnData {
    private SideEffectVisualProfile visualProfile = SideEffectVisualProfile.NONE;
    /**
     * Packed as 0xRRGGBB; getRed, getGreen and getBlue unpack it.
     */
    private int visualColor = 0xFFFFFF;
    private float visualScale = 1.0F;
    private float visualAlpha = 0.40F;
    /**
     * Counts ticks from 0. It is saved in tags but not in spawn data, so a client copy starts its
     * count at 0.
     */
    private int lifetime;
    private int maxLifetime = 20;

    protected TimedVisualEntity(EntityType<? extends TimedVisualEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public void setup(SideEffectVisualProfile visualProfile, int visualColor, float visualScale, float visualAlpha, int maxLifetime) {
        this.visualProfile = visualProfile;
        this.visualColor = visualColor;
        this.visualScale = visualScale;
        this.visualAlpha = visualAlpha;
        // Floored at 1, so setup never leaves a lifetime below one tick.
        this.maxLifetime = Math.max(1, maxLifetime);
    }

    public SideEffectVisualProfile getVisualProfile() {
        return this.visualProfile;
    }

    public int getVisualColor() {
        return this.visualColor;
    }

    public float getVisualScale() {
        return this.visualScale;
    }

    public float getVisualAlpha() {
        return this.visualAlpha;
    }

    public int getLifetime() {
        return this.lifetime;
    }

    public int getMaxLifetime() {
        return this.maxLifetime;
    }

    public float getProgress(float partialTicks) {
        // Adds partialTicks between ticks and caps the result at 1. For example, lifetime 10,
        // partialTicks 0.5 and maxLifetime 20 give 10.5 / 20 = 0.525.
        return Math.min(1.0F, (this.lifetime + partialTicks) / Math.max(1.0F, this.maxLifetime));
    }

    public float getRed() {
        // Shifts out one byte and divides by 255: 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502
        // and blue 0.
        return ((this.visualColor >> 16) & 0xFF) / 255.0F;
    }

    public float getGreen() {
        return ((this.visualColor >> 8) & 0xFF) / 255.0F;
    }

    public float getBlue() {
        return (this.visualColor & 0xFF) / 255.0F;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.visualProfile = deserializeProfile(tag.m_128451_("Profile"));
        this.visualColor = tag.m_128451_("Color");
        this.visualScale = tag.m_128457_("Scale");
        this.visualAlpha = tag.m_128457_("Alpha");
        this.lifetime = tag.m_128451_("Lifetime");
        this.maxLifetime = tag.m_128451_("MaxLifetime");
        this.readExtraSaveData(tag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The profile is stored by enum ordinal, so reordering the SideEffectVisualProfile
        // constants changes what existing saves decode to.
        tag.m_128405_("Profile", this.visualProfile.ordinal());
        tag.m_128405_("Color", this.visualColor);
        tag.m_128350_("Scale", this.visualScale);
        tag.m_128350_("Alpha", this.visualAlpha);
        tag.m_128405_("Lifetime", this.lifetime);
        tag.m_128405_("MaxLifetime", this.maxLifetime);
        this.addExtraSaveData(tag);
    }

    protected void readExtraSaveData(CompoundTag tag) {
    }

    protected void addExtraSaveData(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // With maxLifetime 20, the entity is removed on the tick the count reaches 20.
        ++this.lifetime;
        if (this.lifetime >= this.maxLifetime) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        return true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet makes writeSpawnData and readSpawnData run for this entity when
        // it spawns.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // readSpawnData mirrors this fixed order, and subclass data always follows these base
        // fields.
        buffer.m_130130_(this.visualProfile.ordinal());
        buffer.writeInt(this.visualColor);
        buffer.writeFloat(this.visualScale);
        buffer.writeFloat(this.visualAlpha);
        buffer.m_130130_(this.maxLifetime);
        this.writeExtraSpawnData(buffer);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        this.visualProfile = deserializeProfile(buffer.m_130242_());
        this.visualColor = buffer.readInt();
        this.visualScale = buffer.readFloat();
        this.visualAlpha = buffer.readFloat();
        this.maxLifetime = buffer.m_130242_();
        this.readExtraSpawnData(buffer);
    }

    protected void writeExtraSpawnData(FriendlyByteBuf buffer) {
    }

    protected void readExtraSpawnData(FriendlyByteBuf buffer) {
    }

    private static SideEffectVisualProfile deserializeProfile(int ordinal) {
        SideEffectVisualProfile[] profiles = SideEffectVisualProfile.values();
        // An ordinal outside the enum's range falls back to NONE instead of raising an
        // out-of-bounds error.
        return ordinal >= 0 && ordinal < profiles.length
                ? profiles[ordinal]
                : SideEffectVisualProfile.NONE;
    }
}
