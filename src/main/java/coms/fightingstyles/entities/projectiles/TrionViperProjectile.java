/*
 * Steers a Trion projectile along a three-stage route: toward a first waypoint, then a second,
 * then toward a living target or, without one, back to the second waypoint. Callers set the route
 * with configurePath. Each server tick, onProjectileTick advances pathStage when the projectile
 * comes within range of the current point, then bends its velocity toward that point while keeping
 * its speed. The target is held both as an entity reference and as an id, so getTarget can find it
 * again. The id, stage and waypoints travel in both the spawn data and the saved tags.
 */
package coms.fightingstyles.entities.projectiles;

import coms.fightingstyles.init.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TrionViperProjectile extends AbstractTrionProjectile {
    private static final String TAG_TARGET_ID = "TargetId";
    private static final String TAG_FIRST_X = "FirstX";
    private static final String TAG_FIRST_Y = "FirstY";
    private static final String TAG_FIRST_Z = "FirstZ";
    private static final String TAG_SECOND_X = "SecondX";
    private static final String TAG_SECOND_Y = "SecondY";
    private static final String TAG_SECOND_Z = "SecondZ";
    private static final String TAG_PATH_STAGE = "PathStage";

    /**
     * -1 means no target, and getTarget skips the level lookup for it.
     */
    private int targetId = -1;
    /**
     * 0 heads to firstWaypoint, 1 to secondWaypoint, and 2 to the target; during flight it only
     * ever increases.
     */
    private int pathStage = 0;
    private Vec3 firstWaypoint = Vec3.f_82478_;
    private Vec3 secondWaypoint = Vec3.f_82478_;
    /**
     * Not serialized, so on the client or after loading it starts null and getTarget refills it
     * from targetId.
     */
    private LivingEntity cachedTarget;

    public TrionViperProjectile(EntityType<? extends TrionViperProjectile> entityType, Level level) {
        super(entityType, level);
        configureProjectile();
    }

    protected TrionViperProjectile(EntityType<? extends TrionViperProjectile> entityType, Level level, LivingEntity owner) {
        super(entityType, level, owner);
        configureProjectile();
    }

    public TrionViperProjectile(Level level, LivingEntity owner) {
        this(ModEntities.TRION_VIPER.get(), level, owner);
    }

    private void configureProjectile() {
        setDamage(3.75F);
        setMaxLife(42);
        setEntityCollisionSize(0.3);
        setBlockCollisionSize(0.3);
        setRenderScale(0.32F);
        setRenderColor(0.60F, 1.00F, 0.72F);
    }

    /**
     * Resets pathStage to 0, so calling this mid-flight restarts the route from the first
     * waypoint.
     */
    public void configurePath(Vec3 firstWaypoint, Vec3 secondWaypoint, @Nullable LivingEntity target) {
        this.firstWaypoint = firstWaypoint;
        this.secondWaypoint = secondWaypoint;
        this.cachedTarget = target;
        this.targetId = target != null ? target.m_19879_() : -1;
        this.pathStage = 0;
    }

    @Nullable
    public LivingEntity getTarget() {
        // The cached entity is used only while m_6084_ holds for it; otherwise the id is resolved
        // again through the level.
        if (this.cachedTarget != null && this.cachedTarget.m_6084_()) {
            return this.cachedTarget;
        }

        if (this.targetId != -1) {
            Entity entity = this.m_9236_().m_6815_(this.targetId);
            // A resolved entity is cached before its m_6084_ state is checked;
            // getCurrentDestination checks that state again before homing.
            if (entity instanceof LivingEntity livingEntity) {
                this.cachedTarget = livingEntity;
                return livingEntity;
            }
        }

        return null;
    }

    @Override
    protected void onProjectileTick(ServerLevel level) {
        Vec3 destination = getCurrentDestination();
        if (destination == null) {
            return;
        }

        // At most one stage advance per tick, against the 0.9 threshold. Once pathStage reaches 2
        // the check stops and the projectile keeps steering toward the target.
        if (this.pathStage < 2 && this.m_20182_().m_82557_(destination) <= 0.9D) {
            ++this.pathStage;
            destination = getCurrentDestination();
            if (destination == null) {
                return;
            }
        }

        Vec3 currentVelocity = this.m_20184_();
        // Near-zero velocity or offset returns early, so the steering math below never works on a
        // near-zero vector.
        if (currentVelocity.m_82556_() <= 1.0E-6D) {
            return;
        }

        Vec3 directionToDestination = destination.m_82546_(this.m_20182_());
        if (directionToDestination.m_82556_() <= 1.0E-6D) {
            return;
        }

        double speed = currentVelocity.m_82553_();
        // Waypoint legs turn harder (0.34) than the homing leg (0.22).
        double steering = this.pathStage < 2 ? 0.34D : 0.22D;
        // Mixes the old velocity and the destination direction by the steering weight. At speed
        // 0.8 with steering 0.34, this is 0.66 of the current velocity plus a destination-facing
        // vector of length 0.8 × 0.34 = 0.272.
        Vec3 steeredVelocity = currentVelocity.m_82490_(1.0D - steering).m_82549_(directionToDestination.m_82541_().m_82490_(speed * steering));
        if (steeredVelocity.m_82556_() <= 1.0E-6D) {
            return;
        }

        // Rescaled back to the original speed, so steering only turns the projectile and never
        // changes its pace; the facing is then updated to match.
        this.m_20256_(steeredVelocity.m_82541_().m_82490_(speed));
        this.alignToMovement();
    }

    @Nullable
    private Vec3 getCurrentDestination() {
        if (this.pathStage == 0) {
            return this.firstWaypoint;
        }

        if (this.pathStage == 1) {
            return this.secondWaypoint;
        }

        LivingEntity target = this.getTarget();
        if (target != null && target.m_6084_()) {
            // Aims at the target's position raised by half of m_20206_ rather than at its base.
            return target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        }

        // Without a live target, stage 2 keeps flying toward the second waypoint.
        return this.secondWaypoint;
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        super.writeSpawnData(buffer);
        // readSpawnData reads these back in exactly this order, after the parent's fields, so any
        // change here needs the same change there.
        buffer.writeInt(this.targetId);
        buffer.writeInt(this.pathStage);
        buffer.writeDouble(this.firstWaypoint.f_82479_);
        buffer.writeDouble(this.firstWaypoint.f_82480_);
        buffer.writeDouble(this.firstWaypoint.f_82481_);
        buffer.writeDouble(this.secondWaypoint.f_82479_);
        buffer.writeDouble(this.secondWaypoint.f_82480_);
        buffer.writeDouble(this.secondWaypoint.f_82481_);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        super.readSpawnData(buffer);
        this.targetId = buffer.readInt();
        this.pathStage = buffer.readInt();
        this.firstWaypoint = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.secondWaypoint = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Uses the same TAG_ keys that m_7378_ reads back.
        tag.m_128405_(TAG_TARGET_ID, this.targetId);
        tag.m_128405_(TAG_PATH_STAGE, this.pathStage);
        tag.m_128347_(TAG_FIRST_X, this.firstWaypoint.f_82479_);
        tag.m_128347_(TAG_FIRST_Y, this.firstWaypoint.f_82480_);
        tag.m_128347_(TAG_FIRST_Z, this.firstWaypoint.f_82481_);
        tag.m_128347_(TAG_SECOND_X, this.secondWaypoint.f_82479_);
        tag.m_128347_(TAG_SECOND_Y, this.secondWaypoint.f_82480_);
        tag.m_128347_(TAG_SECOND_Z, this.secondWaypoint.f_82481_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.targetId = tag.m_128451_(TAG_TARGET_ID);
        this.pathStage = tag.m_128451_(TAG_PATH_STAGE);
        this.firstWaypoint = new Vec3(tag.m_128459_(TAG_FIRST_X), tag.m_128459_(TAG_FIRST_Y), tag.m_128459_(TAG_FIRST_Z));
        this.secondWaypoint = new Vec3(tag.m_128459_(TAG_SECOND_X), tag.m_128459_(TAG_SECOND_Y), tag.m_128459_(TAG_SECOND_Z));
    }
}
