/*
 * Drives a stretchy arm entity that reaches from a point beside its owner toward a target along a
 * quadratic Bezier curve. Each tick re-anchors the entity on its owner, refreshes the target point
 * and control point, then advances the current phase. EXTENDING, IMPACT and RETRACTING play one
 * punch and discard the entity, while SLASHING, ORBITING, FLAILING and ANCHORED keep it alive and
 * move the target point procedurally. Rendering queries rebuild start, end, tangent and curve
 * points from partialTicks, interpolating owner and target positions and prevExtensionProgress
 * against extensionProgress. Settings made through the setters reach clients through the
 * spawn-data pair, which must read fields in the same order they are written.
 */
package coms.fightingstyles.entities;

import coms.fightingstyles.client.util.BezierHelper;
import coms.fightingstyles.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/**
 * Implements the Forge extra-spawn-data interface so writeSpawnData and readSpawnData carry owner,
 * target and visual settings into the client copy of the entity.
 */
public class PunchingArmEntity extends Entity implements IEntityAdditionalSpawnData {

    // ==================== PHASE SYSTEM ====================
    public enum PunchPhase {
        /**
         * EXTENDING, IMPACT and RETRACTING advance into each other inside updatePhase. The last
         * four are entered only through setPhase and never time out against maxLifetime. In this
         * class they end only when the owner is missing or not alive.
         */
        EXTENDING, IMPACT, RETRACTING, SLASHING, ORBITING, FLAILING, ANCHORED
    }

    /**
     * An id of -1 means no owner. The id is what survives saving and network sync, and getOwner
     * re-resolves cachedOwner from it.
     */
    private int ownerId = -1;
    private LivingEntity cachedOwner;
    /**
     * Uses the same -1 convention as ownerId. When no live target resolves, getTargetPosition
     * falls back to targetPosition.
     */
    private int targetId = -1;
    private LivingEntity cachedTarget;
    /**
     * World-space point the arm reaches for. It is refreshed from a live target each tick, and the
     * flailing, slashing and orbiting updates overwrite it every tick.
     */
    private Vec3 targetPosition;
    private int armIndex = 0;
    /**
     * Age in ticks after which a non-persistent phase is discarded. It is checked before
     * updatePhase runs, so slow extension or retraction speeds can end the punch before retraction
     * finishes.
     */
    private int maxLifetime = 20;

    private PunchPhase phase = PunchPhase.EXTENDING;
    /**
     * Fraction of the curve drawn, 0 at the root and 1 at the target. Every writer in this class
     * keeps it in that range.
     */
    private float extensionProgress = 0.0f;
    /**
     * Compared against the integer impactTicks. With the default 3, the arm holds full extension
     * for three ticks before retracting.
     */
    private float impactDuration = 3f;
    private int impactTicks = 0;
    /**
     * Progress added per tick. At 0.15, EXTENDING goes 0.15, 0.30 ... 0.90, 1.05 and is clamped to
     * 1 on the seventh tick.
     */
    private float extensionSpeed = 0.15f;
    /**
     * At 0.20, a full retraction from 1 takes about five ticks before the entity is discarded.
     */
    private float retractionSpeed = 0.20f;

    // ==================== CURVE SYSTEM ====================
    private Vec3 controlPoint;
    /**
     * Passed to BezierHelper to shape the bend of the curve. Flailing scales it by 1.0 to 2.0 and
     * slashing by 1.5 before use.
     */
    private float curveFactor = 0.25f;
    /**
     * Number of segments passed to generateCurvePointsWithProgress. The setter clamps it to 4..24.
     */
    private int numSegments = 12;
    /**
     * Recorded at the start of each tick from the state the previous tick left.
     */
    private Vec3 prevEndPosition;
    private float prevExtensionProgress = 0f;

    // ==================== VISUAL OPTIONS ====================
    private boolean isSlimArm = false;
    private boolean useHaki = false;

    public enum ArmStyle {
        PINK_PHANTOM, OCTOPUS_SUCKER, INK_SHADOW, HAKI_INFUSED
    }
    /**
     * Stored and sent as its ordinal in both save data and spawn data, so reordering these
     * constants changes what stored or sent values decode to.
     */
    private ArmStyle armStyle = ArmStyle.PINK_PHANTOM;
    private boolean holdsSword = false;

    // Scale and thickness
    private float armScale = 1.0f;      // Length multiplier
    /**
     * Both are clamped to 0.5..10 by their setters and sent in spawn data. armScale also lengthens
     * the flailing reach.
     */
    private float armThickness = 1.0f;  // Thickness multiplier

    // ==================== SLASHING PHASE ====================
    private float slashAngle = 0;
    /**
     * Multiplies ticks of age inside a sine, so 0.4 gives one full swing period about every 15.7
     * ticks. slashAmplitude is the peak swing in degrees either side of head yaw.
     */
    private float slashSpeed = 0.4f;
    private float slashAmplitude = 60f;
    /**
     * Added to the tick count before the sine, letting several arms swing out of step.
     */
    private float slashPhaseOffset = 0;

    // ==================== FLAILING PHASE ====================
    private float flailAmplitude = 45f;   // How wide the arms swing
    /**
     * flailAmplitude is in degrees, and flailSpeed scales ticks of age into the wave time used by
     * updateFlailingTarget.
     */
    private float flailSpeed = 0.5f;      // Speed of the flailing motion
    /**
     * flailPhaseX shifts the horizontal waves and flailPhaseZ the vertical ones, so arms with
     * different offsets do not move in unison.
     */
    private float flailPhaseX = 0;        // Phase offset for X axis movement
    private float flailPhaseZ = 0;        // Phase offset for Z axis movement

    // ==================== ORBITING PHASE ====================
    private float orbitAngle = 0;
    /**
     * orbitAngle is in radians and grows by orbitSpeed each tick, so 0.15 completes a circle in
     * about 42 ticks.
     */
    private float orbitSpeed = 0.15f;
    /**
     * Horizontal radius around the owner's feet position. orbitHeight is added to the owner's base
     * Y.
     */
    private float orbitRadius = 2.0f;
    private float orbitHeight = 1.0f;
    /**
     * Recomputed each orbiting tick as a vertical bob of up to 0.3 blocks, offset by arm index.
     */
    private float orbitTilt = 0;

    /**
     * Constructor used by the entity type. It leaves owner, target and targetPosition unset for
     * spawn data or saved data to supply.
     */
    public PunchingArmEntity(EntityType<?> type, Level world) {
        super(type, world);
        this.f_19794_ = true;
    }

    /**
     * owner must be non-null, since its id and position are read directly. A null target aims the
     * arm five blocks along the owner's look direction from eye height.
     */
    public PunchingArmEntity(Level world, LivingEntity owner, LivingEntity target, int armIndex) {
        this(ModEntities.PUNCHING_ARM.get(), world);
        this.cachedOwner = owner;
        this.ownerId = owner.m_19879_();
        this.cachedTarget = target;
        this.targetId = target != null ? target.m_19879_() : -1;
        this.armIndex = armIndex;

        if (target != null) {
            // A living target is aimed at its mid-height.
            this.targetPosition = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
        } else {
            Vec3 look = owner.m_20154_().m_82541_().m_82490_(5.0);
            this.targetPosition = owner.m_20299_(1.0F).m_82549_(look);
        }

        // This start point, at 60% of owner height, only seeds the first control point. From the
        // first tick on, getStartPosition supplies the root instead.
        Vec3 startPos = new Vec3(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.6, owner.m_20189_());
        this.controlPoint = BezierHelper.calculateArmControlPointByIndex(startPos, targetPosition, armIndex, curveFactor);
        this.prevEndPosition = startPos;

        // The entity itself sits at the owner's mid-height. tick repeats this every tick so it
        // follows the owner.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_());
    }

    // ==================== ENTITY REFERENCES ====================

    public LivingEntity getOwner() {
        // A cached owner that is no longer alive falls through to a fresh lookup by id in the
        // current level. That lookup can return the same entity, which is why tick still checks
        // aliveness.
        if (cachedOwner != null && cachedOwner.m_6084_()) return cachedOwner;
        if (ownerId != -1) {
            Entity entity = m_9236_().m_6815_(ownerId);
            if (entity instanceof LivingEntity) {
                cachedOwner = (LivingEntity) entity;
                return cachedOwner;
            }
        }
        return null;
    }

    public LivingEntity getTarget() {
        // Follows the same lookup rules as getOwner, keyed by targetId.
        if (cachedTarget != null && cachedTarget.m_6084_()) return cachedTarget;
        if (targetId != -1) {
            Entity entity = m_9236_().m_6815_(targetId);
            if (entity instanceof LivingEntity) {
                cachedTarget = (LivingEntity) entity;
                return cachedTarget;
            }
        }
        return null;
    }

    /**
     * Leaves controlPoint unchanged. The next tick recomputes it from the refreshed
     * targetPosition.
     */
    public void setTarget(LivingEntity target) {
        this.cachedTarget = target;
        this.targetId = target != null ? target.m_19879_() : -1;
        if (target != null) {
            this.targetPosition = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
        }
    }

    /**
     * Switches the arm to a fixed point. Clearing the target stops tick and getTargetPosition from
     * replacing pos with a live entity's position, and the control point is rebuilt at once from
     * the current root.
     */
    public void setTargetPosition(Vec3 pos) {
        this.targetPosition = pos;
        this.cachedTarget = null;
        this.targetId = -1;
        Vec3 startPos = getStartPosition(1.0f);
        this.controlPoint = BezierHelper.calculateArmControlPointByIndex(startPos, pos, armIndex, curveFactor);
    }

    public void setExtensionProgress(float progress) {
        // Shifting the old value into prevExtensionProgress lets the next rendered frame
        // interpolate from where the arm was instead of jumping.
        this.prevExtensionProgress = this.extensionProgress;
        this.extensionProgress = Mth.m_14036_(progress, 0.0f, 1.0f);
    }

    public void setPhase(PunchPhase newPhase) { this.phase = newPhase; }
    public void setMaxLifetime(int ticks) { this.maxLifetime = ticks; }
    /**
     * Clamped to 0.05..0.5, so extension takes roughly between 2 and 20 ticks.
     */
    public void setExtensionSpeed(float speed) { this.extensionSpeed = Mth.m_14036_(speed, 0.05f, 0.5f); }
    public void setRetractionSpeed(float speed) { this.retractionSpeed = Mth.m_14036_(speed, 0.05f, 0.5f); }
    /**
     * Stored as a float so IMPACT compares tick counts against it.
     */
    public void setImpactDuration(int ticks) { this.impactDuration = ticks; }
    public void setArmStyle(ArmStyle style) { this.armStyle = style; }
    public void setSlimArm(boolean slim) { this.isSlimArm = slim; }
    public void setUseHaki(boolean haki) { this.useHaki = haki; }

    public int getArmIndex() { return armIndex; }
    public PunchPhase getPhase() { return phase; }
    public float getExtensionProgress() { return extensionProgress; }
    public ArmStyle getArmStyle() { return armStyle; }
    public boolean isSlimArm() { return isSlimArm; }
    public boolean usesHaki() { return useHaki; }
    public Vec3 getControlPoint() { return controlPoint; }
    public void setControlPoint(Vec3 point) { this.controlPoint = point; }
    public void setCurveFactor(float factor) { this.curveFactor = Mth.m_14036_(factor, 0.0f, 1.0f); }
    public void setHoldsSword(boolean holdsSword) { this.holdsSword = holdsSword; }
    public boolean holdsSword() { return holdsSword; }
    public void setSlashSpeed(float speed) { this.slashSpeed = speed; }
    public void setSlashAmplitude(float amplitude) { this.slashAmplitude = amplitude; }
    public void setSlashPhaseOffset(float offset) { this.slashPhaseOffset = offset; }
    public float getSlashAngle() { return slashAngle; }

    // Orbiting setters
    public void setOrbitSpeed(float speed) { this.orbitSpeed = speed; }
    public void setOrbitRadius(float radius) { this.orbitRadius = radius; }
    public void setOrbitHeight(float height) { this.orbitHeight = height; }
    public void setInitialOrbitAngle(float angle) { this.orbitAngle = angle; }
    public float getOrbitAngle() { return orbitAngle; }

    // Scale and thickness setters
    public void setArmScale(float scale) { this.armScale = Mth.m_14036_(scale, 0.5f, 10.0f); }
    public float getArmScale() { return armScale; }
    public void setArmThickness(float thickness) { this.armThickness = Mth.m_14036_(thickness, 0.5f, 10.0f); }
    public float getArmThickness() { return armThickness; }

    // Flailing setters
    public void setFlailAmplitude(float amplitude) { this.flailAmplitude = amplitude; }
    public void setFlailSpeed(float speed) { this.flailSpeed = speed; }
    public void setFlailPhaseOffsets(float phaseX, float phaseZ) { this.flailPhaseX = phaseX; this.flailPhaseZ = phaseZ; }

    public float getCurveFactor() { return curveFactor; }
    public int getNumSegments() { return numSegments; }
    /**
     * Clamped to 4..24 segments.
     */
    public void setNumSegments(int segments) { this.numSegments = Mth.m_14045_(segments, 4, 24); }
    public float getPrevExtensionProgress() { return prevExtensionProgress; }

    /**
     * Computes the arm's root beside the owner from body yaw, not head yaw, interpolated by
     * partialTicks. It falls back to this entity's position when no owner resolves. The back and
     * right vectors are horizontal, with right being back turned a quarter turn.
     */
    public Vec3 getStartPosition(float partialTicks) {
        LivingEntity owner = getOwner();
        if (owner == null) return m_20182_();

        float bodyYaw = owner.f_20883_;
        float backX = Mth.m_14031_(bodyYaw * 0.017453292F);
        float backZ = -Mth.m_14089_(bodyYaw * 0.017453292F);
        float rightX = -backZ;
        float rightZ = backX;

        float radius = 0.3f;

        // Even indices get a negative spread along the right vector and odd ones a positive
        // spread, and each later pair sits lower and wider. For example, armIndex 0 gives spread
        // -0.25 at 0.8 of owner height, while armIndex 3 gives pairIndex 1 and spread +0.30 at 0.6
        // of height.
        boolean isLeft = (armIndex % 2 == 0);
        int pairIndex = armIndex / 2;
        float spreadDist = 0.25f + (pairIndex * 0.05f);
        if (isLeft) spreadDist = -spreadDist;

        // Every root is pushed 0.3 blocks along the back vector before the sideways spread.
        double offsetX = (backX * radius) + (rightX * spreadDist);
        double offsetZ = (backZ * radius) + (rightZ * spreadDist);
        // Large indices drive this factor negative. For example, armIndex 10 gives pairIndex 5 and
        // 0.8 - 1.0 = -0.2, placing the root below the owner's feet.
        double offsetY = 0.8 - (pairIndex * 0.2);

        return new Vec3(
                Mth.m_14139_(partialTicks, owner.f_19790_, owner.m_20185_()) + offsetX,
                Mth.m_14139_(partialTicks, owner.f_19791_, owner.m_20186_()) + owner.m_20206_() * offsetY,
                Mth.m_14139_(partialTicks, owner.f_19792_, owner.m_20189_()) + offsetZ
        );
    }

    /**
     * Point on the curve at the interpolated progress, i.e. the arm's tip. Without a control point
     * it moves on the straight line from start to target, so progress 0.5 lands at the midpoint.
     */
    public Vec3 getEndPosition(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 target = getTargetPosition(partialTicks);
        float smoothProgress = Mth.m_14179_(partialTicks, prevExtensionProgress, extensionProgress);

        if (controlPoint != null) {
            return BezierHelper.quadraticBezier(start, controlPoint, target, smoothProgress);
        }
        return start.m_82549_(target.m_82546_(start).m_82490_(smoothProgress));
    }

    /**
     * Unlike getEndPosition, a missing control point is computed on the fly here instead of
     * falling back to a straight line, and it is not stored.
     */
    public Vec3[] getCurvePoints(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 target = getTargetPosition(partialTicks);
        float smoothProgress = Mth.m_14179_(partialTicks, prevExtensionProgress, extensionProgress);
        Vec3 ctrl = (controlPoint != null) ? controlPoint :
                BezierHelper.calculateArmControlPointByIndex(start, target, armIndex, curveFactor);
        return BezierHelper.generateCurvePointsWithProgress(start, ctrl, target, numSegments, smoothProgress);
    }

    /**
     * Normalized direction of travel along the curve at the current tip.
     */
    public Vec3 getEndTangent(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 target = getTargetPosition(partialTicks);
        float smoothProgress = Mth.m_14179_(partialTicks, prevExtensionProgress, extensionProgress);
        Vec3 ctrl = (controlPoint != null) ? controlPoint :
                BezierHelper.calculateArmControlPointByIndex(start, target, armIndex, curveFactor);
        return BezierHelper.quadraticBezierTangent(start, ctrl, target, smoothProgress).m_82541_();
    }

    /**
     * A live target is tracked at mid-height, with its motion interpolated by partialTicks.
     * Otherwise the stored point is used, and as a last resort a point three blocks along this
     * entity's look direction.
     */
    public Vec3 getTargetPosition(float partialTicks) {
        LivingEntity target = getTarget();
        if (target != null && target.m_6084_()) {
            return new Vec3(
                    Mth.m_14139_(partialTicks, target.f_19790_, target.m_20185_()),
                    Mth.m_14139_(partialTicks, target.f_19791_, target.m_20186_()) + target.m_20206_() * 0.5,
                    Mth.m_14139_(partialTicks, target.f_19792_, target.m_20189_())
            );
        }
        if (targetPosition != null) return targetPosition;
        return m_20182_().m_82549_(m_20154_().m_82490_(3.0));
    }

    // ==================== TICK ====================

    @Override
    public void m_8119_() {
        // The superclass tick runs first, so the age counter checked below has already advanced
        // for this tick.
        super.m_8119_();

        LivingEntity owner = getOwner();
        // A missing or dead owner ends every phase, including the persistent ones.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Allow persistent phases to last forever
        boolean isPersistentPhase = (phase == PunchPhase.FLAILING || phase == PunchPhase.SLASHING || phase == PunchPhase.ORBITING || phase == PunchPhase.ANCHORED);

        // The cap uses the entity's age, so it counts from spawn, not from the last phase change.
        if (!isPersistentPhase && f_19797_ > maxLifetime) {
            this.m_146870_();
            return;
        }

        // Snapshotting progress before updatePhase changes it gives renderers the previous-tick
        // value to interpolate from.
        prevExtensionProgress = extensionProgress;
        prevEndPosition = getEndPosition(1.0f);

        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_());

        LivingEntity target = getTarget();
        if (target != null && target.m_6084_()) {
            this.targetPosition = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
        }

        // Rebuilt every tick because the owner and target move. The slashing, orbiting and
        // flailing updates below then overwrite it with their own.
        Vec3 startPos = getStartPosition(1.0f);
        this.controlPoint = BezierHelper.calculateArmControlPointByIndex(startPos, targetPosition, armIndex, curveFactor);

        updatePhase();
    }

    /**
     * Advances the phase state machine once per tick. The persistent phases ease extension up to 1
     * at two or three times extensionSpeed and then keep moving the target.
     */
    private void updatePhase() {
        switch (phase) {
            case EXTENDING:
                extensionProgress += extensionSpeed;
                if (extensionProgress >= 1.0f) {
                    extensionProgress = 1.0f;
                    phase = PunchPhase.IMPACT;
                    // Resetting impactTicks on entry makes every pass through IMPACT last
                    // impactDuration ticks.
                    impactTicks = 0;
                }
                break;
            case IMPACT:
                impactTicks++;
                // With impactDuration 3, the counter reads 1, 2, 3, and the switch to RETRACTING
                // happens on the third IMPACT tick.
                if (impactTicks >= impactDuration) phase = PunchPhase.RETRACTING;
                break;
            case RETRACTING:
                extensionProgress -= retractionSpeed;
                if (extensionProgress <= 0.0f) {
                    extensionProgress = 0.0f;
                    // Reaching zero is the normal end of a punch. The entity removes itself here
                    // instead of waiting for maxLifetime.
                    this.m_146870_();
                }
                break;
            case SLASHING:
                if (extensionProgress < 1.0f) {
                    extensionProgress = Math.min(1.0f, extensionProgress + (extensionSpeed * 2.0f));
                }
                // Degrees of swing. With defaults this is sin((age + offset) * 0.4) * 60, ranging
                // from -60 to 60.
                slashAngle = (float) Math.sin((f_19797_ + slashPhaseOffset) * slashSpeed) * slashAmplitude;
                updateSlashingTarget();
                break;
            case ORBITING:
                if (extensionProgress < 1.0f) extensionProgress = Math.min(1.0f, extensionProgress + (extensionSpeed * 2.0f));
                orbitAngle += orbitSpeed;
                // Adding armIndex shifts each arm's bob so neighbouring arms do not rise together.
                orbitTilt = (float) Math.sin(f_19797_ * 0.1 + armIndex) * 0.3f;
                updateOrbitingTarget();
                break;
            case FLAILING:
                // Flailing extends fastest, at three times extensionSpeed: 0.45 per tick by
                // default, fully out on the third tick.
                if (extensionProgress < 1.0f) extensionProgress = Math.min(1.0f, extensionProgress + (extensionSpeed * 3.0f));
                updateFlailingTarget();
                break;
            case ANCHORED:
                // ANCHORED only extends. Its target follows the live target or stays at the last
                // stored point.
                if (extensionProgress < 1.0f) extensionProgress = Math.min(1.0f, extensionProgress + (extensionSpeed * 2.0f));
                break;
        }
    }

    // ==================== FLAILING BEHAVIOR ====================

    private void updateFlailingTarget() {
        // Spreads arms around the owner at 45 degrees per index, so eight arms cover a full
        // circle. Each arm then wobbles with two sine waves horizontally and a sine plus a cosine
        // vertically.
        LivingEntity owner = getOwner();
        if (owner == null) return;

        // Each arm has unique flail motion based on time and arm index
        float time = f_19797_ * flailSpeed;

        // Base angle for this arm (spread arms outward in a circle)
        float baseAngle = (float) Math.toRadians(armIndex * 45f);

        // Horizontal flailing: two sine waves combined
        float horizontalWave1 = (float) Math.sin(time + flailPhaseX) * flailAmplitude;
        // The second, faster wave has half the amplitude, so at the default 45 the combined swing
        // stays within 67.5 degrees of the base angle.
        float horizontalWave2 = (float) Math.sin(time * 1.7f + flailPhaseX * 0.8f) * flailAmplitude * 0.5f;
        float horizontalAngle = baseAngle + (float) Math.toRadians(horizontalWave1 + horizontalWave2);

        // Vertical flailing: arms wave up and down at different rates
        float verticalWave1 = (float) Math.sin(time * 0.8f + flailPhaseZ) * 2.0f;
        float verticalWave2 = (float) Math.cos(time * 1.3f + flailPhaseZ * 1.2f) * 1.5f;
        // Bounded by 2.0 + 1.5, so the tip moves up to 3.5 blocks above or below 0.8 of owner
        // height.
        float verticalOffset = verticalWave1 + verticalWave2;

        // Distance from player varies - arms dart in and out
        // Scale extends the reach of the flailing arms
        float baseDistance = 4.0f * armScale;
        // At armScale 1 the reach varies between 2 and 6 blocks. Adding armIndex makes arms dart
        // in and out at different moments.
        float distanceVariation = (float) Math.sin(time * 0.6f + armIndex) * 2.0f;
        float distance = baseDistance + distanceVariation;

        // Calculate target position
        double targetX = owner.m_20185_() + Math.sin(horizontalAngle) * distance;
        double targetY = owner.m_20186_() + owner.m_20206_() * 0.8 + verticalOffset;
        double targetZ = owner.m_20189_() + Math.cos(horizontalAngle) * distance;

        targetPosition = new Vec3(targetX, targetY, targetZ);

        // Update control point for interesting curve shapes
        Vec3 startPos = getStartPosition(1.0f);
        // The multiplier swings between 1.0 and 2.0, so the bend pulses over time.
        float dynamicCurve = curveFactor * (1.5f + (float)Math.sin(time * 0.4f) * 0.5f);
        this.controlPoint = BezierHelper.calculateArmControlPointByIndex(startPos, targetPosition, armIndex, dynamicCurve);
    }

    // ==================== SLASHING BEHAVIOR ====================

    private void updateSlashingTarget() {
        // Aims three blocks out along the owner's head yaw, offset by slashAngle, so the tip
        // sweeps an arc in front of the owner.
        LivingEntity owner = getOwner();
        if (owner == null) return;

        float baseYaw = (float) Math.toRadians(owner.f_20885_);
        float yawWithSlash = baseYaw + (float) Math.toRadians(slashAngle);

        float distance = 3.0f;
        // slashAngle in degrees is scaled by 0.02 and fed to sin as radians. At 60 degrees that is
        // sin(1.2) ≈ 0.93, lifting the tip about 0.47 blocks.
        float verticalOffset = (float) Math.sin(slashAngle * 0.02f) * 0.5f;

        // -sin and cos of yaw follow the entity facing convention, so yaw 0 with no slash puts the
        // target at owner Z + 3.
        double targetX = owner.m_20185_() - Math.sin(yawWithSlash) * distance;
        double targetY = owner.m_20186_() + owner.m_20206_() * 0.6 + verticalOffset;
        double targetZ = owner.m_20189_() + Math.cos(yawWithSlash) * distance;

        targetPosition = new Vec3(targetX, targetY, targetZ);

        Vec3 startPos = getStartPosition(1.0f);
        // Bends the arm 1.5 times as much as the base curve factor.
        this.controlPoint = BezierHelper.calculateArmControlPointByIndex(startPos, targetPosition, armIndex, curveFactor * 1.5f);
    }

    // ==================== ORBITING BEHAVIOR ====================

    private void updateOrbitingTarget() {
        // Places the target on a horizontal circle of orbitRadius around the owner. It then pushes
        // the control point outward and upward from the chord midpoint, so the arm arcs around
        // instead of cutting straight across.
        LivingEntity owner = getOwner();
        if (owner == null) return;

        double targetX = owner.m_20185_() + Math.cos(orbitAngle) * orbitRadius;
        double targetY = owner.m_20186_() + orbitHeight + orbitTilt;
        double targetZ = owner.m_20189_() + Math.sin(orbitAngle) * orbitRadius;

        targetPosition = new Vec3(targetX, targetY, targetZ);

        Vec3 startPos = getStartPosition(1.0f);
        Vec3 toTarget = targetPosition.m_82546_(startPos);
        // Only the horizontal part of start-to-target is kept, so the push is level. With radius
        // 2, the control point moves 1 block outward past the midpoint and 0.5 up.
        Vec3 outward = new Vec3(toTarget.f_82479_, 0, toTarget.f_82481_).m_82541_().m_82490_(orbitRadius * 0.5f);
        this.controlPoint = startPos.m_82549_(toTarget.m_82490_(0.5)).m_82549_(outward).m_82520_(0, 0.5, 0);
    }

    // ==================== HELPERS ====================

    public float getArmYaw() {
        // Uses the stored targetPosition, not the interpolated one, and returns 0 when none is
        // set. atan2(dz, dx) - 90 maps +Z to 0 degrees and +X to -90 degrees.
        Vec3 start = getStartPosition(1.0f);
        Vec3 target = this.targetPosition;
        if (target == null) return 0;
        double dx = target.f_82479_ - start.f_82479_;
        double dz = target.f_82481_ - start.f_82481_;
        return (float)Math.toDegrees(Math.atan2(dz, dx)) - 90;
    }

    public float getArmPitch() {
        // Returns the negated elevation angle, so a target above the root gives negative pitch.
        // For example, one block up and one block across gives -45.
        Vec3 start = getStartPosition(1.0f);
        Vec3 target = this.targetPosition;
        if (target == null) return 0;
        double dx = target.f_82479_ - start.f_82479_;
        double dy = target.f_82480_ - start.f_82480_;
        double dz = target.f_82481_ - start.f_82481_;
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        return (float)-Math.toDegrees(Math.atan2(dy, horizontalDist));
    }

    /**
     * Straight-line distance from root to tip, never longer than the drawn curve when the arm
     * bends.
     */
    public double getStretchLength(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 end = getEndPosition(partialTicks);
        return start.m_82554_(end);
    }

    /**
     * Straight-line distance from root to the full target, independent of extension progress.
     */
    public double getTotalDistance(float partialTicks) {
        Vec3 start = getStartPosition(partialTicks);
        Vec3 target = getTargetPosition(partialTicks);
        return start.m_82554_(target);
    }

    // ==================== SERIALIZATION ====================

    @Override
    protected void m_8097_() {}

    /**
     * Saved data holds only ids, index, lifetime, style flags and the target point. Phase, speeds,
     * scale and the orbit, slash and flail settings take their field defaults after loading.
     */
    @Override
    protected void m_7378_(CompoundTag nbt) {
        ownerId = nbt.m_128451_("OwnerId");
        targetId = nbt.m_128451_("TargetId");
        armIndex = nbt.m_128451_("ArmIndex");
        maxLifetime = nbt.m_128451_("MaxLifetime");
        isSlimArm = nbt.m_128471_("SlimArm");
        useHaki = nbt.m_128471_("UseHaki");
        armStyle = ArmStyle.values()[nbt.m_128451_("ArmStyle")];
        // Only the X key is checked, because the writer stores all three coordinates or none.
        if (nbt.m_128441_("TargetX")) {
            targetPosition = new Vec3(nbt.m_128459_("TargetX"), nbt.m_128459_("TargetY"), nbt.m_128459_("TargetZ"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        nbt.m_128405_("OwnerId", ownerId);
        nbt.m_128405_("TargetId", targetId);
        nbt.m_128405_("ArmIndex", armIndex);
        nbt.m_128405_("MaxLifetime", maxLifetime);
        nbt.m_128379_("SlimArm", isSlimArm);
        nbt.m_128379_("UseHaki", useHaki);
        nbt.m_128405_("ArmStyle", armStyle.ordinal());
        if (targetPosition != null) {
            nbt.m_128347_("TargetX", targetPosition.f_82479_);
            nbt.m_128347_("TargetY", targetPosition.f_82480_);
            nbt.m_128347_("TargetZ", targetPosition.f_82481_);
        }
    }

    /**
     * Field order here is the wire format and must match readSpawnData exactly. targetPosition
     * must be non-null when the entity is sent, since it is written unconditionally.
     */
    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        buffer.writeInt(ownerId);
        buffer.writeInt(targetId);
        buffer.writeInt(armIndex);
        buffer.writeBoolean(isSlimArm);
        buffer.writeBoolean(useHaki);
        buffer.writeInt(armStyle.ordinal());
        buffer.writeBoolean(holdsSword);
        // Sending phase lets a client copy start directly in a persistent phase, with the orbit
        // start angle, radius and height, slash offset and flail settings sent alongside.
        buffer.writeInt(phase.ordinal());
        buffer.writeFloat(orbitAngle);
        buffer.writeFloat(orbitRadius);
        buffer.writeFloat(orbitHeight);
        buffer.writeFloat(slashPhaseOffset);
        buffer.writeFloat(armScale);
        buffer.writeFloat(armThickness);
        buffer.writeFloat(flailAmplitude);
        buffer.writeFloat(flailSpeed);
        buffer.writeFloat(flailPhaseX);
        buffer.writeFloat(flailPhaseZ);
        // extensionSpeed, retractionSpeed, slashSpeed, slashAmplitude, orbitSpeed, curveFactor and
        // numSegments are not in this packet, so the client copy keeps their field defaults.
        buffer.writeInt(maxLifetime);
        buffer.writeDouble(targetPosition.f_82479_);
        buffer.writeDouble(targetPosition.f_82480_);
        buffer.writeDouble(targetPosition.f_82481_);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        this.ownerId = buffer.readInt();
        this.targetId = buffer.readInt();
        this.armIndex = buffer.readInt();
        this.isSlimArm = buffer.readBoolean();
        this.useHaki = buffer.readBoolean();
        // Ordinals index straight into values(), so writer and reader must share the same enum
        // order.
        this.armStyle = ArmStyle.values()[buffer.readInt()];
        this.holdsSword = buffer.readBoolean();
        this.phase = PunchPhase.values()[buffer.readInt()];
        this.orbitAngle = buffer.readFloat();
        this.orbitRadius = buffer.readFloat();
        this.orbitHeight = buffer.readFloat();
        this.slashPhaseOffset = buffer.readFloat();
        this.armScale = buffer.readFloat();
        this.armThickness = buffer.readFloat();
        this.flailAmplitude = buffer.readFloat();
        this.flailSpeed = buffer.readFloat();
        this.flailPhaseX = buffer.readFloat();
        this.flailPhaseZ = buffer.readFloat();
        this.maxLifetime = buffer.readInt();
        this.targetPosition = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    /**
     * The Forge spawning packet is what makes writeSpawnData run when the entity is sent and
     * readSpawnData run when the client builds its copy.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
