/*
 * Represents a short-lived beam visual with a fixed start position, rotation, length, width and
 * RGB color, all exposed through getters. Each update counts lifetime up and calls m_146870_ once
 * it reaches maxLifetime. The full state is written to NBT, and the spawn data also carries
 * rotation and position so a client-side copy starts with the same pose.
 */
package coms.fightingstyles.entities;

import coms.fightingstyles.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

public class TrionBeamEntity extends Entity implements IEntityAdditionalSpawnData {

    // Beam properties
    private float length = 1.0F;
    private float width = 0.1F;
    private float red = 1.0F;
    private float green = 1.0F;
    private float blue = 1.0F;
    /**
     * Counts updates since creation; m_8119_ compares it with maxLifetime.
     */
    private int lifetime = 0;
    private int maxLifetime = 5; // Very short lifetime (about 0.25 seconds)

    public TrionBeamEntity(EntityType<? extends TrionBeamEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19811_ = true;
        this.f_19794_ = true; // noPhysics
    }

    /**
     * maxLifetime is clamped to at least 1, so a zero or negative value still lets the beam run
     * one update before m_146870_ is called. Previous yaw and pitch are set equal to the new ones
     * so old and current rotation agree from the start.
     */
    public TrionBeamEntity(Level level, Vec3 start, float yaw, float pitch, float length, float width, float red, float green, float blue, int maxLifetime) {
        this(ModEntities.TRION_BEAM.get(), level);

        this.length = length;
        this.width = width;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.maxLifetime = Math.max(1, maxLifetime);

        // Set position and rotation
        this.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;   // Previous yaw
        this.f_19860_ = pitch; // Previous pitch
    }

    @Override
    protected void m_8097_() {
        // No synched data needed
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Lifetime is restored too, so a reloaded beam keeps counting from where it stopped
        // instead of starting over.
        this.length = compound.m_128457_("Length");
        this.width = compound.m_128457_("Width");
        this.red = compound.m_128457_("Red");
        this.green = compound.m_128457_("Green");
        this.blue = compound.m_128457_("Blue");
        this.lifetime = compound.m_128451_("Lifetime");
        this.maxLifetime = compound.m_128451_("MaxLifetime");
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128350_("Length", this.length);
        compound.m_128350_("Width", this.width);
        compound.m_128350_("Red", this.red);
        compound.m_128350_("Green", this.green);
        compound.m_128350_("Blue", this.blue);
        compound.m_128405_("Lifetime", this.lifetime);
        compound.m_128405_("MaxLifetime", this.maxLifetime);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Check if entity should be removed
        this.lifetime++;
        // The increment comes before the test, so with maxLifetime 5 m_146870_ is called on the
        // fifth update, and with the minimum of 1 on the first.
        if (this.lifetime >= this.maxLifetime) {
            this.m_146870_();
        }
    }

    // Getters for rendering
    public float getBeamLength() {
        return length;
    }

    public float getBeamWidth() {
        return width;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    /**
     * Together with getMaxLifetime this lets a caller scale by age, for example lifetime 2 of 5 is
     * 0.4 of the way through.
     */
    public int getLifetime() {
        return lifetime;
    }

    public int getMaxLifetime() {
        return maxLifetime;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is what delivers writeSpawnData's payload to clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // Field order here must match readSpawnData exactly: five floats, both lifetimes, pitch
        // before yaw, then x, y, z.
        buffer.writeFloat(this.length);
        buffer.writeFloat(this.width);
        buffer.writeFloat(this.red);
        buffer.writeFloat(this.green);
        buffer.writeFloat(this.blue);
        buffer.writeInt(this.lifetime);
        buffer.writeInt(this.maxLifetime);
        buffer.writeFloat(this.m_146909_()); // pitch
        buffer.writeFloat(this.m_146908_()); // yaw
        buffer.writeDouble(this.m_20185_()); // x
        buffer.writeDouble(this.m_20186_()); // y
        buffer.writeDouble(this.m_20189_()); // z
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        this.length = buffer.readFloat();
        this.width = buffer.readFloat();
        this.red = buffer.readFloat();
        this.green = buffer.readFloat();
        this.blue = buffer.readFloat();
        this.lifetime = buffer.readInt();
        this.maxLifetime = buffer.readInt();

        // Read rotation
        float pitch = buffer.readFloat();
        float yaw = buffer.readFloat();
        this.m_146926_(pitch);
        this.m_146922_(yaw);
        this.f_19860_ = this.m_146909_(); // Previous pitch
        this.f_19859_ = this.m_146908_(); // Previous yaw

        // Read position
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        // Position is applied last through m_6034_, the same call the constructor uses to place
        // the start point.
        this.m_6034_(x, y, z);
    }
}
