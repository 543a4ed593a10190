/*
 * Keeps a beam entity anchored in front of its owner's eyes and sets its length each update by
 * casting a ray of up to 18 blocks along the owner's look, stopping at the first block collider.
 * Length flows from the cast into the SYNCED_LENGTH data slot, and the other side reads it back
 * from that slot. The owner is held both as a live reference and as an id. The id travels through
 * NBT and the spawn packet and is resolved back into a reference only in the client-side branch.
 * Render helpers recompute the start point from the owner's interpolated position using the same
 * offsets as updateFromOwner.
 */
package coms.fightingstyles.entities;

import coms.fightingstyles.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

public class FlameBeamEntity extends Entity implements IEntityAdditionalSpawnData {
    /**
     * Synced float that carries the beam length between sides; getBeamLength reads this slot, not
     * the length field.
     */
    private static final EntityDataAccessor<Float> SYNCED_LENGTH =
            SynchedEntityData.m_135353_(FlameBeamEntity.class, EntityDataSerializers.f_135029_);

    // Tuneables: где стартует сам луч
    private static final double BEAM_START_FORWARD_OFFSET = 0.45; // вперёд по направлению взгляда владельца
    private static final double BEAM_START_VERTICAL_OFFSET = -0.35; // вниз от уровня глаз

    /**
     * -1 means no owner; it is persisted under "OwnerId" and read from the spawn packet.
     */
    private int ownerId = -1;
    private LivingEntity owner;
    /**
     * The server branch overwrites 15 on every update with either 18 or the distance to a hit.
     */
    public float length = 15f;

    public FlameBeamEntity(EntityType<?> entityTypeIn, Level worldIn) {
        super(entityTypeIn, worldIn);
        this.f_19811_ = true; // noclip
    }

    public FlameBeamEntity(Level worldIn, LivingEntity owner, float length) {
        super(ModEntities.FLAME_BEAM.get(), worldIn);
        this.owner = owner;
        // Stores the id alongside the reference so it can be saved and sent.
        this.ownerId = owner.m_19879_();
        this.length = length;
        this.f_19811_ = true;

        updateFromOwner(); // сразу поставить нас в точку спавна и развернуть
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SYNCED_LENGTH, this.length);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Only the id is restored, never the reference, so the null-owner check in the server
        // branch removes a reloaded beam.
        this.ownerId = compound.m_128451_("OwnerId");
        this.length = compound.m_128457_("Length");
        // Pushes the loaded length into synced data so getBeamLength agrees with the field.
        this.f_19804_.m_135381_(SYNCED_LENGTH, this.length);
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128405_("OwnerId", this.ownerId);
        compound.m_128350_("Length", this.length);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Серверная логика: двигаем и укорачиваем по блоку
        if (!this.m_9236_().f_46443_) {
            // A missing or no-longer-valid owner ends the beam right away, before any movement or
            // cast.
            if (this.owner == null || !this.owner.m_6084_()) {
                this.m_146870_();
                return;
            }

            // позиция/ориентация — от глаз игрока с учётом оффсетов
            updateFromOwner();

            // укорачивание по столкновению с блоком
            Vec3 start = this.m_20182_();
            Vec3 dir = this.owner.m_20154_();
            // The cast always reaches 18 blocks from the beam start, whatever length was before.
            Vec3 end = start.m_82549_(dir.m_82490_(18.0D));
            ClipContext ctx = new ClipContext(start, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this);
            BlockHitResult bhr = this.m_9236_().m_45547_(ctx);
            if (bhr.m_6662_() == HitResult.Type.BLOCK) {
                // The length is the distance from the start to the hit point. A wall 6.2 blocks
                // ahead gives 6.2; with no hit it falls back to 18.
                this.length = (float) start.m_82554_(bhr.m_82450_());
            } else {
                this.length = 18.0F;
            }
            this.f_19804_.m_135381_(SYNCED_LENGTH, this.length);

        } else {
            // На клиенте — подхватить владельца и длину
            if (this.owner == null && this.ownerId != -1) {
                // Resolves the owner once the id is known; any entity that is not a LivingEntity
                // is ignored and lookup is retried next update.
                Entity e = this.m_9236_().m_6815_(this.ownerId);
                if (e instanceof LivingEntity) this.owner = (LivingEntity)e;
            }
            this.length = this.f_19804_.m_135370_(SYNCED_LENGTH);
        }

        // Держим ориентацию/декоративные старые поля в синхроне
        if (this.owner != null) {
            // Stores the current angles in the previous-rotation fields before re-anchoring, so
            // the render fallbacks interpolate from them.
            this.f_19860_ = this.m_146909_();
            this.f_19859_ = this.m_146908_();

            // перепривязать к глазам владельца
            updateFromOwner();
        }
    }

    /** Ставит позицию/ориентацию «перед» глазами владельца с учётом оффсетов. */
    private void updateFromOwner() {
        if (this.owner == null) return;

        // Normalised so the 0.45 forward offset is a true distance. Looking along +x from an eye
        // height of 65.62 gives a start of (x+0.45, 65.27, z).
        Vec3 look = this.owner.m_20154_().m_82541_();
        Vec3 start = new Vec3(
                this.owner.m_20185_(),
                this.owner.m_20188_() + BEAM_START_VERTICAL_OFFSET,
                this.owner.m_20189_()
        ).m_82549_(look.m_82490_(BEAM_START_FORWARD_OFFSET));

        this.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        this.m_146926_(this.owner.m_146909_());   // pitch
        this.m_146922_(this.owner.m_6080_());     // yaw
    }

    public float getBeamLength() {
        return this.f_19804_.m_135370_(SYNCED_LENGTH);
    }

    /** Старт рендера совпадает с «точкой спавна» плюс micro-интерполяция */
    public Vec3 getRenderStart(float partialTicks) {
        if (this.owner == null) {
            return new Vec3(
                    Mth.m_14139_(partialTicks, this.f_19790_, this.m_20185_()),
                    Mth.m_14139_(partialTicks, this.f_19791_, this.m_20186_()),
                    Mth.m_14139_(partialTicks, this.f_19792_, this.m_20189_())
            );
        }

        // За основу берём интерполированную позицию владельца плюс высоту глаз
        double ownerX = Mth.m_14139_(partialTicks, owner.f_19790_, owner.m_20185_());
        double ownerY = Mth.m_14139_(partialTicks, owner.f_19791_, owner.m_20186_());
        double ownerZ = Mth.m_14139_(partialTicks, owner.f_19792_, owner.m_20189_());

        Vec3 look = owner.m_20252_(partialTicks).m_82541_();
        // Adds the eye height above the feet to the lerped feet Y, which repeats the
        // updateFromOwner formula at the partial tick.
        Vec3 rendered = new Vec3(ownerX, ownerY + (owner.m_20188_() - owner.m_20186_()) + BEAM_START_VERTICAL_OFFSET, ownerZ)
                .m_82549_(look.m_82490_(BEAM_START_FORWARD_OFFSET));
        return rendered;
    }

    public float getRenderYaw(float partialTicks) {
        if (this.owner != null) {
            // The owner's own previous and current yaw are used, so the beam turns smoothly even
            // between updates.
            return Mth.m_14179_(partialTicks, this.owner.f_20886_, this.owner.m_6080_());
        }
        return Mth.m_14179_(partialTicks, this.f_19859_, this.m_146908_());
    }

    public float getRenderPitch(float partialTicks) {
        if (this.owner != null) {
            return Mth.m_14179_(partialTicks, this.owner.f_19860_, this.owner.m_146909_());
        }
        return Mth.m_14179_(partialTicks, this.f_19860_, this.m_146909_());
    }

    public LivingEntity getOwner() {
        return this.owner;
    }

    /* ========== Спавн-пакет ========== */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // Sends the live owner's id, not the stored ownerId field. The write order here must match
        // readSpawnData exactly.
        buffer.writeInt(this.owner != null ? this.owner.m_19879_() : -1);
        buffer.writeFloat(this.length);
        buffer.writeFloat(this.m_146909_());
        buffer.writeFloat(this.m_146908_());
        buffer.writeDouble(this.m_20185_());
        buffer.writeDouble(this.m_20186_());
        buffer.writeDouble(this.m_20189_());
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        this.ownerId = buffer.readInt();
        this.length = buffer.readFloat();
        this.f_19804_.m_135381_(SYNCED_LENGTH, this.length);
        this.m_146926_(buffer.readFloat());
        this.m_146922_(buffer.readFloat());
        // Seeds the previous angles with the received ones, so that with no owner the first
        // interpolation does not start from zero.
        this.f_19860_ = this.m_146909_();
        this.f_19859_ = this.m_146908_();
        this.m_6034_(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }
}
