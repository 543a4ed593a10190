/*
 * Drives a visual-only arm that hangs off a living owner and bends toward a target. Each update,
 * m_8119_ resolves the owner and ends the arm if the owner is gone or f_19797_ has passed
 * maxLifetime. Otherwise it pins the entity to an attachment point around the owner's body, then
 * rebuilds sixteen segment positions and angles, which callers read through the index-checked
 * getters. Owner and target are held both as cached references and as integer ids. The ids are
 * what NBT and spawn data carry, so a copy rebuilt from either finds the entities again by id on
 * first access.
 */
package coms.fightingstyles.entities;

import coms.fightingstyles.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/**
 * Entity for tentacle arm rendering.
 * Not used for collision - purely for visual tentacle rendering.
 */
public class TentacleArmEntity extends Entity implements IEntityAdditionalSpawnData {

    /**
     * Fixed segment count; it sizes all three segment arrays, and updateSegments divides the
     * owner-to-aim distance by it.
     */
    private static final int NUM_SEGMENTS = 16;
    private static final float SEGMENT_LENGTH = 0.8f;

    /**
     * -1 means no owner id; getOwner looks the owner up by this id whenever the cached reference
     * is null or fails m_6084_.
     */
    private int ownerId = -1;
    private LivingEntity cachedOwner;

    /**
     * Same scheme as ownerId: -1 when the arm was made without a target or setTarget got null.
     */
    private int targetId = -1;
    private LivingEntity cachedTarget;

    /**
     * Sets the attachment angle around the owner (index times 45 degrees), the up or down offset
     * by parity, and the phase of every wave, so sibling arms spread out and move out of step.
     */
    private int tentacleIndex = 0;
    /**
     * Compared against f_19797_ in m_8119_; with the default 100 the arm is ended on the first
     * update where f_19797_ exceeds 100.
     */
    private int maxLifetime = 100;

    // Segment positions computed each tick
    private Vec3[] segmentPositions = new Vec3[NUM_SEGMENTS];
    /**
     * Angles in degrees, one per segment, filled together with segmentPositions by updateSegments.
     */
    private float[] segmentYaws = new float[NUM_SEGMENTS];
    private float[] segmentPitches = new float[NUM_SEGMENTS];

    public TentacleArmEntity(EntityType<?> type, Level world) {
        super(type, world);
        // Same flag TrionBeamEntity sets and labels noPhysics.
        this.f_19794_ = true;
        // Filling the arrays here means the getters return f_82478_ and zero angles, never null,
        // before the first update.
        initializeSegments();
    }

    /**
     * Owner must be non-null because its id is read at once; a null target is stored as id -1. The
     * closing updatePosition call means the entity already sits at its attachment point when
     * constructed.
     */
    public TentacleArmEntity(Level world, LivingEntity owner, LivingEntity target, int tentacleIndex) {
        this(ModEntities.TENTACLE_ARM.get(), world);
        this.cachedOwner = owner;
        this.ownerId = owner.m_19879_();
        this.cachedTarget = target;
        this.targetId = target != null ? target.m_19879_() : -1;
        this.tentacleIndex = tentacleIndex;
        updatePosition();
    }

    private void initializeSegments() {
        for (int i = 0; i < NUM_SEGMENTS; i++) {
            segmentPositions[i] = Vec3.f_82478_;
            segmentYaws[i] = 0;
            segmentPitches[i] = 0;
        }
    }

    /**
     * Returns the cached owner while it passes m_6084_. Otherwise it looks ownerId up in the level
     * and caches any LivingEntity that comes back without testing it again, which is why m_8119_
     * repeats the m_6084_ check. Returns null when the id is -1 or resolves to nothing or to a
     * non-living entity.
     */
    public LivingEntity getOwner() {
        if (cachedOwner != null && cachedOwner.m_6084_()) {
            return cachedOwner;
        }
        if (ownerId != -1) {
            Entity entity = this.m_9236_().m_6815_(ownerId);
            if (entity instanceof LivingEntity) {
                cachedOwner = (LivingEntity) entity;
                return cachedOwner;
            }
        }
        return null;
    }

    /**
     * Mirrors getOwner for the target; updateSegments treats a null or failing target as no target
     * and waves instead.
     */
    public LivingEntity getTarget() {
        if (cachedTarget != null && cachedTarget.m_6084_()) {
            return cachedTarget;
        }
        if (targetId != -1) {
            Entity entity = this.m_9236_().m_6815_(targetId);
            if (entity instanceof LivingEntity) {
                cachedTarget = (LivingEntity) entity;
                return cachedTarget;
            }
        }
        return null;
    }

    /**
     * Updates reference and id together so the cache and the persisted id agree; null clears both.
     */
    public void setTarget(LivingEntity target) {
        this.cachedTarget = target;
        this.targetId = target != null ? target.m_19879_() : -1;
    }

    public void setMaxLifetime(int ticks) {
        this.maxLifetime = ticks;
    }

    public int getTentacleIndex() {
        return tentacleIndex;
    }

    public int getNumSegments() {
        return NUM_SEGMENTS;
    }

    /**
     * Out-of-range indexes return f_82478_ rather than throwing; valid ones run from 0 to
     * getNumSegments() - 1.
     */
    public Vec3 getSegmentPosition(int index) {
        if (index >= 0 && index < NUM_SEGMENTS) {
            return segmentPositions[index];
        }
        return Vec3.f_82478_;
    }

    /**
     * Uses the same bounds rule as getSegmentPosition, giving 0 for any index outside 0 to 15;
     * getSegmentPitch does likewise.
     */
    public float getSegmentYaw(int index) {
        if (index >= 0 && index < NUM_SEGMENTS) {
            return segmentYaws[index];
        }
        return 0;
    }

    public float getSegmentPitch(int index) {
        if (index >= 0 && index < NUM_SEGMENTS) {
            return segmentPitches[index];
        }
        return 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Owner is checked before lifetime, so a vanished owner ends the arm at once regardless of
        // age, and the return skips all position and segment work for that update.
        LivingEntity owner = getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Strictly greater, so with maxLifetime 100 the arm still updates when f_19797_ equals
        // 100.
        if (this.f_19797_ > maxLifetime) {
            this.m_146870_();
            return;
        }

        // Position must be updated first because updateSegments reads the entity's own coordinates
        // as the base of the arm.
        updatePosition();
        updateSegments();
    }

    private void updatePosition() {
        LivingEntity owner = getOwner();
        if (owner == null) return;

        // Position at back of owner
        Vec3 backPos = getBackAttachmentPoint(owner, tentacleIndex);
        this.m_6034_(backPos.f_82479_, backPos.f_82480_, backPos.f_82481_);
    }

    /**
     * Places the root on a 0.3-block circle around the owner, at 0.6 times m_20206_ above its
     * base. Example with f_20883_ at 0: index 1 gives 45 degrees, so x and z offsets are about
     * 0.212 and y is -0.1 because the index is odd; index 2 gives x about 0, z 0.3, y +0.1. Index
     * 8 wraps to the same angle as index 0.
     */
    private Vec3 getBackAttachmentPoint(LivingEntity owner, int index) {
        double baseX = owner.m_20185_();
        double baseY = owner.m_20186_() + owner.m_20206_() * 0.6;
        double baseZ = owner.m_20189_();

        float angleOffset = (float)(index * Math.PI / 4);
        float ownerYaw = (float) Math.toRadians(owner.f_20883_);
        float radius = 0.3f;

        double offsetX = Math.cos(ownerYaw + angleOffset) * radius;
        double offsetZ = Math.sin(ownerYaw + angleOffset) * radius;
        double offsetY = (index % 2 == 0) ? 0.1 : -0.1;

        return new Vec3(baseX + offsetX, baseY + offsetY, baseZ + offsetZ);
    }

    /**
     * Lays the sixteen segments from the entity's position toward an aim point: the target's
     * mid-height when a live target exists, otherwise a point drifting around the base. Segment 0
     * is stored at the base. Each later one is the previous position moved a fixed step toward a
     * wavy point on the straight line, so the chain's length tracks the distance to the aim point.
     */
    private void updateSegments() {
        LivingEntity owner = getOwner();
        LivingEntity target = getTarget();

        if (owner == null) return;

        // Base position
        Vec3 basePos = new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_());

        Vec3 targetPos;
        if (target != null && target.m_6084_()) {
            // Point toward the target - aim at their body center
            targetPos = new Vec3(
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_()
            );
        } else {
            // No target - wave around the base
            float time = this.f_19797_ * 0.1f;
            // Without a target the aim point swings within 2 blocks in x and z and 1 in y around
            // the base, at three different rates, with tentacleIndex as phase so arms differ.
            float waveX = (float) Math.sin(time + tentacleIndex) * 2.0f;
            float waveY = (float) Math.cos(time * 0.7f + tentacleIndex) * 1.0f;
            float waveZ = (float) Math.sin(time * 0.5f + tentacleIndex) * 2.0f;

            targetPos = basePos.m_82520_(waveX, waveY, waveZ);
        }

        // Direction to target (full length, not scaled down)
        Vec3 toTarget = targetPos.m_82546_(basePos);
        double fullDistance = toTarget.m_82553_();

        // Prevent division by zero
        if (fullDistance < 0.1) {
            // The floor keeps 3 / fullDistance finite and the step above zero; at 0.1 each step is
            // 0.1 / 16 = 0.00625.
            fullDistance = 0.1;
        }

        // Smart segment length: distributes segments along the actual distance
        // so the tentacle always reaches the target
        // This makes the tentacle appear to "stretch" to distant targets
        double actualSegmentLength = fullDistance / NUM_SEGMENTS;

        // Track where we are in world space for segment positioning
        Vec3 currentPos = basePos;

        // Compute each segment position
        for (int i = 0; i < NUM_SEGMENTS; i++) {
            // t runs from 1/16 to 16/16, so segment i aims at the point i+1 sixteenths along the
            // line and the last one aims at the aim point itself.
            float t = (i + 1) / (float) NUM_SEGMENTS;

            // Position along straight line to target
            Vec3 targetSegmentPos = basePos.m_82549_(toTarget.m_82490_(t));

            // Add curve/wave - reduced at distance to stay within range
            float waveFactor = Math.min(1.0f, 3.0f / (float) fullDistance);
            // Vertical wiggle of at most 0.15 blocks, scaled down beyond 3 blocks: at distance 8
            // waveFactor is 3 / 8 = 0.375 and the peak is about 0.056, while at distance 2 it
            // stays 0.15.
            float wave = (float) Math.sin(this.f_19797_ * 0.15f + i + tentacleIndex) * 0.15f * waveFactor;
            targetSegmentPos = targetSegmentPos.m_82520_(0, wave, 0);

            // Calculate direction from current position to target segment position
            Vec3 dirToSegment = targetSegmentPos.m_82546_(currentPos);
            double horizontalDist = Math.sqrt(dirToSegment.f_82479_ * dirToSegment.f_82479_ + dirToSegment.f_82481_ * dirToSegment.f_82481_);

            // Calculate yaw and pitch for this segment (WORLD SPACE)
            segmentYaws[i] = (float) Math.toDegrees(Math.atan2(dirToSegment.f_82481_, dirToSegment.f_82479_)) - 90;
            segmentPitches[i] = (float) -Math.toDegrees(Math.atan2(dirToSegment.f_82480_, horizontalDist));

            // Store current segment position (segment i is positioned at currentPos before we advance)
            segmentPositions[i] = currentPos;

            // Advance currentPos by actualSegmentLength towards the segment target
            // This ensures each segment is exactly actualSegmentLength apart
            if (dirToSegment.m_82553_() > 0) {
                // Each step is fullDistance / 16 long, for example 0.5 at distance 8; the length
                // check avoids normalizing a zero vector, in which case the next segment stays at
                // the same point.
                currentPos = currentPos.m_82549_(dirToSegment.m_82541_().m_82490_(actualSegmentLength));
            }
        }
    }

    @Override
    protected void m_8097_() {
        // No synced data - we use spawn data instead
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Only ids are restored; cached references stay empty until getOwner and getTarget resolve
        // them.
        this.ownerId = nbt.m_128451_("OwnerId");
        this.targetId = nbt.m_128451_("TargetId");
        this.tentacleIndex = nbt.m_128451_("TentacleIndex");
        this.maxLifetime = nbt.m_128451_("MaxLifetime");
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        nbt.m_128405_("OwnerId", ownerId);
        nbt.m_128405_("TargetId", targetId);
        nbt.m_128405_("TentacleIndex", tentacleIndex);
        nbt.m_128405_("MaxLifetime", maxLifetime);
    }

    // IEntityAdditionalSpawnData implementation
    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // readSpawnData reads these in the same order; owner, target and index are enough for the
        // receiving side to find the entities by id and compute its own segments.
        buffer.writeInt(ownerId);
        buffer.writeInt(targetId);
        buffer.writeInt(tentacleIndex);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        ownerId = buffer.readInt();
        targetId = buffer.readInt();
        tentacleIndex = buffer.readInt();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet carries the writeSpawnData payload to clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
