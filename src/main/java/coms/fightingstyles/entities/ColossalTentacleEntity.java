/*
 * Drives a curved tentacle that reaches from its owner toward a point, holds, then pulls back and
 * ends itself. Each update re-anchors the entity and the curve's start to the owner, recomputes
 * the Bezier control point, advances extensionProgress through the phase machine, then emits
 * server-side particles at the tip. Renderers read the curve through getStartPosition,
 * getEndPosition, getCurvePoints and getEndTangent, which all blend prevExtensionProgress and
 * extensionProgress with partialTicks so the reach looks smooth between updates. Owner, phase,
 * progress and both endpoints are saved to NBT and sent in the spawn data, so a client can rebuild
 * the curve.
 */
package coms.fightingstyles.entities;

import coms.fightingstyles.client.util.BezierHelper;
import coms.fightingstyles.init.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/**
 * The Colossal Tentacle entity.
 * 
 * A large tentacle that extends from its owner along a curve toward
 * a target position, holds there briefly, then retracts.
 * 
 * - Range of 20 blocks when no target is given
 * - Uses Haki visual effects by default
 */
public class ColossalTentacleEntity extends Entity implements IEntityAdditionalSpawnData {
    
    // Scale constants
    public static final float COLOSSAL_SCALE = 5.0f;
    public static final float COLOSSAL_THICKNESS = 4.0f;
    public static final float COLOSSAL_RANGE = 20.0f;
    /**
     * Number of segments passed to generateCurvePointsWithProgress when building the render curve.
     */
    public static final int COLOSSAL_SEGMENTS = 28;
    
    // Phases
    public enum Phase {
        CHARGING,     // Brief telegraph before extending
        EXTENDING,    // Growing toward target
        IMPACT,       // Holding at target
        RETRACTING    // Coming back
    }
    
    // State
    private int ownerId = -1;
    /**
     * Filled by the constructors and refreshed by getOwner; ownerId is the durable reference that
     * survives saving and network transfer, with -1 meaning no owner is known.
     */
    private LivingEntity cachedOwner;
    /**
     * Null only when no target has been set or loaded; every curve method then falls back to a
     * point COLOSSAL_RANGE blocks along this entity's own m_20154_ vector.
     */
    private Vec3 targetPosition;
    private Vec3 startPosition;
    /**
     * Starts at EXTENDING, so CHARGING is entered only when it is read back from saved NBT or
     * spawn data.
     */
    private Phase phase = Phase.EXTENDING;
    private float extensionProgress = 0.0f;  // 0 = at body, 1 = fully extended
    /**
     * Copied from extensionProgress at the start of each update, before updatePhase changes it,
     * giving renderers the value from one step earlier.
     */
    private float prevExtensionProgress = 0.0f;
    
    // Configuration
    private int maxLifetime = 80;  // 4 seconds default
    private int impactDuration = 15;  // How long to hold at max extension
    private int impactTicks = 0;
    private int chargeTicks = 0;
    private int maxChargeTicks = 10;  // Short telegraph
    
    // Movement
    private float extensionSpeed = 0.08f;
    private float retractionSpeed = 0.12f;
    private Vec3 controlPoint;
    private float curveFactor = 0.15f;
    
    // Style - Haki by default
    private boolean useHaki = true;
    
    // Particle timing
    private int particleTimer = 0;
    
    /**
     * Used directly when the entity is created from its type; owner, endpoints and controlPoint
     * stay unset until NBT or spawn data is read.
     */
    public ColossalTentacleEntity(EntityType<?> type, Level world) {
        super(type, world);
        this.f_19794_ = true;
    }
    
    public ColossalTentacleEntity(Level world, LivingEntity owner, Vec3 targetPos) {
        this(ModEntities.COLOSSAL_TENTACLE.get(), world);
        this.cachedOwner = owner;
        this.ownerId = owner.m_19879_();
        
        // Start from owner's body (higher up)
        this.startPosition = owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.6, 0);
        this.targetPosition = targetPos;
        
        // Calculate control point for curved motion
        this.controlPoint = BezierHelper.calculateArmControlPointByIndex(
            startPosition, targetPosition, 0, curveFactor);
        
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_());
    }
    
    public ColossalTentacleEntity(Level world, LivingEntity owner, LivingEntity targetEntity) {
        this(ModEntities.COLOSSAL_TENTACLE.get(), world);
        this.cachedOwner = owner;
        this.ownerId = owner.m_19879_();
        
        // Start from owner's body
        this.startPosition = owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.6, 0);
        
        // Target the middle of the entity's body
        if (targetEntity != null) {
            // Aims at half the target's height; a 2-block-high target is hit 1 block above its
            // feet.
            this.targetPosition = targetEntity.m_20182_().m_82520_(0, targetEntity.m_20206_() * 0.5, 0);
        } else {
            // Default: extend in look direction
            this.targetPosition = startPosition.m_82549_(owner.m_20154_().m_82490_(COLOSSAL_RANGE));
        }
        
        this.controlPoint = BezierHelper.calculateArmControlPointByIndex(
            startPosition, targetPosition, 0, curveFactor);
        
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_());
    }
    
    /**
     * Update the target position (for moving targets)
     */
    public void updateTargetPosition(Vec3 newTarget) {
        this.targetPosition = newTarget;
        // Without a start there is no curve to bend, so the control point is left alone; the next
        // update recomputes it anyway once startPosition is set.
        if (startPosition != null) {
            this.controlPoint = BezierHelper.calculateArmControlPointByIndex(
                startPosition, targetPosition, 0, curveFactor);
        }
    }
    
    public LivingEntity getOwner() {
        // A cached owner that fails m_6084_ is not returned; the id lookup below runs instead and
        // may replace it.
        if (cachedOwner != null && cachedOwner.m_6084_()) {
            return cachedOwner;
        }
        if (ownerId != -1) {
            // Looks the id up in the current level each call until a LivingEntity is found; a
            // missing or non-living entity yields null, which makes the update method call
            // m_146870_.
            Entity entity = this.m_9236_().m_6815_(ownerId);
            if (entity instanceof LivingEntity) {
                cachedOwner = (LivingEntity) entity;
                return cachedOwner;
            }
        }
        return null;
    }
    
    public Phase getPhase() {
        return phase;
    }
    
    public float getExtensionProgress() {
        return extensionProgress;
    }
    
    public float getPrevExtensionProgress() {
        return prevExtensionProgress;
    }
    
    public boolean usesHaki() {
        return useHaki;
    }
    
    public void setUseHaki(boolean haki) {
        this.useHaki = haki;
    }
    
    public Vec3 getStartPosition(float partialTicks) {
        LivingEntity owner = getOwner();
        if (owner == null) {
            // Without a resolvable owner, the last stored start is used, and if that is also unset
            // the entity's own position stands in.
            return startPosition != null ? startPosition : this.m_20182_();
        }
        
        // Blends the owner's previous and current coordinates by partialTicks, then adds 0.6 of
        // the owner's height to match the start used in the update method.
        return new Vec3(
            Mth.m_14139_(partialTicks, owner.f_19790_, owner.m_20185_()),
            Mth.m_14139_(partialTicks, owner.f_19791_, owner.m_20186_()) + owner.m_20206_() * 0.6,
            Mth.m_14139_(partialTicks, owner.f_19792_, owner.m_20189_())
        );
    }
    
    public Vec3 getEndPosition(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 target = targetPosition;
        
        if (target == null) {
            target = start.m_82549_(this.m_20154_().m_82490_(COLOSSAL_RANGE));
        }
        
        // Blends the previous and current progress by partialTicks so the tip moves smoothly
        // between updates.
        float smoothProgress = Mth.m_14179_(partialTicks, prevExtensionProgress, extensionProgress);
        
        if (controlPoint != null) {
            return BezierHelper.quadraticBezier(start, controlPoint, target, smoothProgress);
        } else {
            // Fallback when no control point exists: the tip slides along the straight line, so
            // progress 0.5 lands halfway between start and target.
            Vec3 direction = target.m_82546_(start);
            return start.m_82549_(direction.m_82490_(smoothProgress));
        }
    }
    
    /**
     * Get the precomputed bezier curve points for rendering
     */
    public Vec3[] getCurvePoints(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 target = targetPosition;
        
        if (target == null) {
            target = start.m_82549_(this.m_20154_().m_82490_(COLOSSAL_RANGE));
        }
        
        float smoothProgress = Mth.m_14179_(partialTicks, prevExtensionProgress, extensionProgress);
        
        // A missing control point is computed here for this call only and is not stored.
        Vec3 ctrl = controlPoint != null ? controlPoint : 
            BezierHelper.calculateArmControlPointByIndex(start, target, 0, curveFactor);
        
        return BezierHelper.generateCurvePointsWithProgress(start, ctrl, target, COLOSSAL_SEGMENTS, smoothProgress);
    }
    
    /**
     * Get tangent direction at the current extension point
     */
    public Vec3 getEndTangent(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 target = targetPosition;
        
        if (target == null) {
            target = start.m_82549_(this.m_20154_().m_82490_(COLOSSAL_RANGE));
        }
        
        float smoothProgress = Mth.m_14179_(partialTicks, prevExtensionProgress, extensionProgress);
        
        Vec3 ctrl = controlPoint != null ? controlPoint : 
            BezierHelper.calculateArmControlPointByIndex(start, target, 0, curveFactor);
        
        // Uses the same start, control point and progress as getCurvePoints, so the tangent
        // matches the tip of the drawn curve.
        return BezierHelper.quadraticBezierTangent(start, ctrl, target, smoothProgress).m_82541_();
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        LivingEntity owner = getOwner();
        // Losing the owner ends the tentacle immediately, even mid-extension.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        
        // Check lifetime
        if (this.f_19797_ > maxLifetime) {
            this.m_146870_();
            return;
        }
        
        // Store previous progress
        prevExtensionProgress = extensionProgress;
        
        // Follow the owner
        this.m_6034_(
            owner.m_20185_(),
            owner.m_20186_() + owner.m_20206_() * 0.5,
            owner.m_20189_()
        );
        
        // Update start position
        startPosition = owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.6, 0);
        
        // Update control point if we have a target
        if (targetPosition != null) {
            // Rebuilt every update because startPosition follows the owner; without this the bend
            // would stay tied to where the owner stood at spawn.
            this.controlPoint = BezierHelper.calculateArmControlPointByIndex(
                startPosition, targetPosition, 0, curveFactor);
        }
        
        // Handle phases
        updatePhase();
        
        // Spawn particles
        spawnParticles();
    }
    
    /**
     * Worked timing with the defaults: EXTENDING adds 0.08 per update and clamps to 1.0 on the
     * 13th (about 1.04); IMPACT then holds for 15 updates; RETRACTING subtracts 0.12 and reaches 0
     * on the 9th, where m_146870_ is called.
     */
    private void updatePhase() {
        switch (phase) {
            case CHARGING:
                chargeTicks++;
                // Counts maxChargeTicks (10) updates before extending; extensionProgress is
                // untouched meanwhile.
                if (chargeTicks >= maxChargeTicks) {
                    phase = Phase.EXTENDING;
                }
                break;
                
            case EXTENDING:
                extensionProgress += extensionSpeed;
                if (extensionProgress >= 1.0f) {
                    extensionProgress = 1.0f;
                    phase = Phase.IMPACT;
                    // Reset so the IMPACT burst in spawnParticles fires on the first IMPACT
                    // update, when impactTicks becomes 1.
                    impactTicks = 0;
                }
                break;
                
            case IMPACT:
                impactTicks++;
                if (impactTicks >= impactDuration) {
                    phase = Phase.RETRACTING;
                }
                break;
                
            case RETRACTING:
                extensionProgress -= retractionSpeed;
                if (extensionProgress <= 0.0f) {
                    extensionProgress = 0.0f;
                    this.m_146870_();
                }
                break;
        }
    }
    
    private void spawnParticles() {
        if (this.m_9236_().f_46443_) return;  // Server only
        // Both checks return early, so particle spawning runs only on the server side with a
        // ServerLevel to send through.
        if (!(this.m_9236_() instanceof ServerLevel)) return;
        
        ServerLevel serverWorld = (ServerLevel) this.m_9236_();
        particleTimer++;
        
        // Computed with partialTicks 1.0, i.e. at the current progress, after updatePhase has
        // already advanced it.
        Vec3 endPos = getEndPosition(1.0f);
        
        // Spawn particles along the path during extension
        if (phase == Phase.EXTENDING && particleTimer % 2 == 0) {
            Vec3 start = getStartPosition(1.0f);
            
            // Particles scattered along the path
            for (int i = 0; i < 5; i++) {
                // t is a random fraction capped by extensionProgress; particles land on the
                // straight line from start toward the tip, each jittered by up to 1 block on every
                // axis.
                float t = this.f_19796_.m_188501_() * extensionProgress;
                Vec3 pos = start.m_82549_(endPos.m_82546_(start).m_82490_(t));
                serverWorld.m_8767_(
                    ParticleTypes.f_123796_,
                    pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 2,
                    pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 2,
                    pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 2,
                    1, 0, 0, 0, 0.1
                );
            }
            
            // At the tip, spawn Haki particles
            serverWorld.m_8767_(
                ParticleTypes.f_123810_,
                endPos.f_82479_,
                endPos.f_82480_,
                endPos.f_82481_,
                3, 0.5, 0.5, 0.5, 0.1
            );
        }
        
        // Impact particles
        if (phase == Phase.IMPACT && impactTicks == 1) {
            // Burst at impact
            serverWorld.m_8767_(
                ParticleTypes.f_123812_,
                endPos.f_82479_, endPos.f_82480_, endPos.f_82481_,
                1, 0, 0, 0, 0
            );
            
            // Haki shockwave
            for (int i = 0; i < 30; i++) {
                // 30 evenly spaced angles times four radii (1.0, 1.5, 2.0, 2.5) gives 120
                // particles in flat rings at the tip's height.
                double angle = 2 * Math.PI * i / 30;
                for (float r = 1.0f; r < 3.0f; r += 0.5f) {
                    serverWorld.m_8767_(
                        ParticleTypes.f_123797_,
                        endPos.f_82479_ + Math.cos(angle) * r,
                        endPos.f_82480_,
                        endPos.f_82481_ + Math.sin(angle) * r,
                        1, 0, 0.2, 0, 0.1
                    );
                }
            }
            
            // Debris particles
            for (int i = 0; i < 20; i++) {
                // Offsets spread up to 2 blocks each way on X and Z, half a block below the tip.
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 4;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 4;
                serverWorld.m_8767_(
                    ParticleTypes.f_123762_,
                    endPos.f_82479_ + offsetX,
                    endPos.f_82480_ - 0.5,
                    endPos.f_82481_ + offsetZ,
                    2, 0.1, 0.1, 0.1, 0.05
                );
            }
        }
        
        // Continuous Haki aura during impact
        if (phase == Phase.IMPACT && particleTimer % 5 == 0) {
            // The pulse ranges 0.7 to 1.3, so the particle count (int)(5 * pulse) varies between 3
            // and 6.
            float pulse = 1.0f + (float)Math.sin(impactTicks * 0.5) * 0.3f;
            serverWorld.m_8767_(
                ParticleTypes.f_123745_,
                endPos.f_82479_,
                endPos.f_82480_,
                endPos.f_82481_,
                (int)(5 * pulse), 1, 1, 1, 0.05
            );
        }
    }
    
    @Override
    protected void m_8097_() {
        // No synced data needed
    }
    
    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Timers such as chargeTicks, impactTicks and particleTimer are not saved here, so after
        // loading they start from their field values.
        ownerId = nbt.m_128451_("OwnerId");
        maxLifetime = nbt.m_128451_("MaxLifetime");
        useHaki = nbt.m_128471_("UseHaki");
        // The phase is stored as an ordinal, so reordering the Phase constants changes what saved
        // data means.
        phase = Phase.values()[nbt.m_128451_("Phase")];
        extensionProgress = nbt.m_128457_("ExtensionProgress");
        
        // Only the X key is checked; the Y and Z keys are assumed to be present alongside it.
        if (nbt.m_128441_("TargetX")) {
            targetPosition = new Vec3(
                nbt.m_128459_("TargetX"),
                nbt.m_128459_("TargetY"),
                nbt.m_128459_("TargetZ")
            );
        }
        
        // controlPoint is not restored here; the update method rebuilds it on the first update
        // whenever targetPosition is set.
        if (nbt.m_128441_("StartX")) {
            startPosition = new Vec3(
                nbt.m_128459_("StartX"),
                nbt.m_128459_("StartY"),
                nbt.m_128459_("StartZ")
            );
        }
    }
    
    @Override
    protected void m_7380_(CompoundTag nbt) {
        nbt.m_128405_("OwnerId", ownerId);
        nbt.m_128405_("MaxLifetime", maxLifetime);
        nbt.m_128379_("UseHaki", useHaki);
        nbt.m_128405_("Phase", phase.ordinal());
        nbt.m_128350_("ExtensionProgress", extensionProgress);
        
        if (targetPosition != null) {
            nbt.m_128347_("TargetX", targetPosition.f_82479_);
            nbt.m_128347_("TargetY", targetPosition.f_82480_);
            nbt.m_128347_("TargetZ", targetPosition.f_82481_);
        }
        
        if (startPosition != null) {
            nbt.m_128347_("StartX", startPosition.f_82479_);
            nbt.m_128347_("StartY", startPosition.f_82480_);
            nbt.m_128347_("StartZ", startPosition.f_82481_);
        }
    }
    
    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // Field order here must match readSpawnData exactly, since the buffer has no keys.
        buffer.writeInt(ownerId);
        buffer.writeBoolean(useHaki);
        buffer.writeInt(phase.ordinal());
        buffer.writeFloat(extensionProgress);
        
        // A presence flag precedes each optional vector so the reader knows whether three doubles
        // follow.
        if (targetPosition != null) {
            buffer.writeBoolean(true);
            buffer.writeDouble(targetPosition.f_82479_);
            buffer.writeDouble(targetPosition.f_82480_);
            buffer.writeDouble(targetPosition.f_82481_);
        } else {
            buffer.writeBoolean(false);
        }
        
        if (startPosition != null) {
            buffer.writeBoolean(true);
            buffer.writeDouble(startPosition.f_82479_);
            buffer.writeDouble(startPosition.f_82480_);
            buffer.writeDouble(startPosition.f_82481_);
        } else {
            buffer.writeBoolean(false);
        }
    }
    
    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        ownerId = buffer.readInt();
        useHaki = buffer.readBoolean();
        phase = Phase.values()[buffer.readInt()];
        extensionProgress = buffer.readFloat();
        
        if (buffer.readBoolean()) {
            targetPosition = new Vec3(
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble()
            );
        }
        
        if (buffer.readBoolean()) {
            startPosition = new Vec3(
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble()
            );
        }
        
        // Recalculate control point
        if (startPosition != null && targetPosition != null) {
            this.controlPoint = BezierHelper.calculateArmControlPointByIndex(
                startPosition, targetPosition, 0, curveFactor);
        }
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is what carries the writeSpawnData payload to clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
