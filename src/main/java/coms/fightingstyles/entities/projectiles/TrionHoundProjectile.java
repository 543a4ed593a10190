/*
 * A trion projectile that steers toward a living target on each server tick. The target is kept
 * both as an entity id, which is synced and saved, and as a cached reference. getTarget uses the
 * cache while it passes m_6084_ and otherwise resolves the id in the level. When no usable target
 * exists, onProjectileTick looks nearby for the closest hostile entity. Once homingDelay has
 * passed, it blends the velocity toward a lead point on the target while keeping the current
 * speed.
 */
package coms.fightingstyles.entities.projectiles;

import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.init.ModEntities;

import java.util.Comparator;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TrionHoundProjectile extends AbstractTrionProjectile
{
    private static final String TAG_TARGET_ID = "TargetId";
    private static final String TAG_HOMING_DELAY = "HomingDelay";
    private static final String TAG_TURN_RATE = "TurnRate";

    /**
     * -1 means no target. setTarget keeps this id and cachedTarget in step, and only the id
     * crosses spawn data and saved tags.
     */
    private int targetId = -1;
    /**
     * Homing starts only once f_19797_ is greater than this; at the default of 1, steering begins
     * when f_19797_ reaches 2.
     */
    private int homingDelay = 1;
    /**
     * Base steering weight; setHomingParameters passes new values through Mth.m_14036_ with bounds
     * 0.05 and 0.85.
     */
    private float turnRate = 0.38F;
    /**
     * Neither synced nor saved; on the client or after reload it is rebuilt lazily by getTarget
     * from targetId.
     */
    @Nullable
    private LivingEntity cachedTarget;

    public TrionHoundProjectile(EntityType<? extends TrionHoundProjectile> type, Level level)
    {
        super(type, level);
        this.configureProjectile();
    }

    protected TrionHoundProjectile(EntityType<? extends TrionHoundProjectile> type, Level level, LivingEntity owner)
    {
        super(type, level, owner);
        this.configureProjectile();
    }

    public TrionHoundProjectile(Level level, LivingEntity owner)
    {
        this((EntityType<? extends TrionHoundProjectile>)ModEntities.TRION_HOUND.get(), level, owner);
    }

    private void configureProjectile()
    {
        this.setDamage(3.5F);
        this.setMaxLife(54);
        this.setEntityCollisionSize(0.30D);
        this.setBlockCollisionSize(0.30D);
        this.setRenderScale(0.33F);
        this.setRenderColor(0.48F, 0.94F, 1.0F);
    }

    public void setHomingParameters(int homingDelay, float turnRate)
    {
        // Negative delays become zero, so steering can start from the first tick past zero.
        this.homingDelay = Math.max(0, homingDelay);
        this.turnRate = Mth.m_14036_(turnRate, 0.05F, 0.85F);
    }

    public void setTarget(@Nullable LivingEntity target)
    {
        this.cachedTarget = target;
        this.targetId = target != null ? target.m_19879_() : -1;
    }

    @Nullable
    public LivingEntity getTarget()
    {
        if(this.cachedTarget != null && this.cachedTarget.m_6084_())
            return this.cachedTarget;

        if(this.targetId != -1)
        {
            // This id path does not check m_6084_, so it can return an entity that fails that
            // check; onProjectileTick tests it again.
            Entity entity = this.m_9236_().m_6815_(this.targetId);
            if(entity instanceof LivingEntity livingEntity)
            {
                this.cachedTarget = livingEntity;
                return livingEntity;
            }
        }

        return null;
    }

    @Override
    protected void onProjectileTick(ServerLevel level)
    {
        LivingEntity target = this.getTarget();
        // A missing or failing target is replaced by the nearest hostile match, which also
        // overwrites targetId. If the search finds nothing, the old target is kept.
        if(target == null || !target.m_6084_())
        {
            target = this.findFallbackTarget(level);
            if(target != null)
                this.setTarget(target);
        }

        // Before homingDelay has passed, the projectile flies straight, though a fallback target
        // may already have been chosen.
        if(target == null || !target.m_6084_() || this.f_19797_ <= this.homingDelay)
            return;

        Vec3 velocity = this.m_20184_();
        // A near-zero velocity has no heading to turn from, and the speed taken from it would be
        // meaningless.
        if(velocity.m_82556_() <= 1.0E-6D)
            return;

        // The floor of 0.01 keeps the travel-time division below away from zero.
        double speed = Math.max(0.01D, velocity.m_82553_());
        // The lead time is the distance to the target divided by speed, kept within 0 and 4; for
        // example, 10 at speed 2 gives 5, which is cut to 4.
        double travelTime = Mth.m_14008_(this.m_20270_(target) / speed, 0.0D, 4.0D);
        // The aim point is 0.55 of m_20206_ above the target's position, pushed ahead by the
        // target's m_20184_ motion times the lead time.
        Vec3 targetCenter = target.m_20182_()
                .m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D)
                .m_82549_(target.m_20184_().m_82490_(travelTime));

        Vec3 toTarget = targetCenter.m_82546_(this.m_20182_());
        if(toTarget.m_82556_() <= 1.0E-6D)
            return;

        double distance = toTarget.m_82553_();
        // On the first homing tick, f_19797_ equals homingDelay + 1, so growth is 2 / 4 = 0.5; it
        // reaches 1 two ticks later.
        double growth = Mth.m_14008_((this.f_19797_ - this.homingDelay + 1) / 4.0D, 0.0D, 1.0D);
        double alignment = velocity.m_82541_().m_82526_(toTarget.m_82541_());
        // correctionBoost grows as the heading drifts from the target direction. Worst case, with
        // alignment -1, it is 0.36. closeRangeBoost adds up to 0.12 as distance falls from 18 to
        // 0.
        double correctionBoost = (1.0D - alignment) * 0.18D;
        double closeRangeBoost = Mth.m_14008_((18.0D - Math.min(distance, 18.0D)) / 18.0D, 0.0D, 1.0D) * 0.12D;
        // Example: turnRate 0.38, growth 1, alignment 0.5 and distance 9 give 0.38 + 0.09 + 0.06 =
        // 0.53, which sits inside the 0.08 to 0.72 bounds.
        double steering = Mth.m_14008_(this.turnRate * (0.65D + growth * 0.35D) + correctionBoost + closeRangeBoost, 0.08D, 0.72D);

        Vec3 desiredVelocity = toTarget.m_82541_().m_82490_(speed);
        // Takes the steering share of the desired velocity plus the remaining 1 - steering share
        // of the current one. The result is rescaled to speed before it is applied, so homing
        // turns the projectile without changing its pace above the 0.01 floor.
        Vec3 adjustedVelocity = velocity.m_82490_(1.0D - steering).m_82549_(desiredVelocity.m_82490_(steering));
        if(adjustedVelocity.m_82556_() <= 1.0E-6D)
            return;

        this.m_20256_(adjustedVelocity.m_82541_().m_82490_(speed));
        this.alignToMovement();
    }

    @Nullable
    private LivingEntity findFallbackTarget(ServerLevel level)
    {
        LivingEntity owner = this.getOwner();
        AABB searchArea = this.m_20191_().m_82400_(12.0D);

        // Candidates exclude the owner and must pass EntitySelector.f_20406_, m_6084_ and
        // TrionHelper.isHostile. The one closest to the projectile wins, or the result is null
        // when none qualify.
        return level.m_6443_(
                LivingEntity.class,
                searchArea,
                entity -> entity != owner
                        && EntitySelector.f_20406_.test(entity)
                        && entity.m_6084_()
                        && TrionHelper.isHostile(owner, entity)
        ).stream().min(Comparator.comparingDouble(entity -> entity.m_20280_(this))).orElse(null);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer)
    {
        super.writeSpawnData(buffer);
        // Same field order as readSpawnData: targetId, homingDelay, turnRate.
        buffer.writeInt(this.targetId);
        buffer.writeInt(this.homingDelay);
        buffer.writeFloat(this.turnRate);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer)
    {
        super.readSpawnData(buffer);
        this.targetId = buffer.readInt();
        this.homingDelay = buffer.readInt();
        this.turnRate = buffer.readFloat();
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        tag.m_128405_(TAG_TARGET_ID, this.targetId);
        tag.m_128405_(TAG_HOMING_DELAY, this.homingDelay);
        tag.m_128350_(TAG_TURN_RATE, this.turnRate);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        // Loading the id leaves cachedTarget empty; getTarget resolves it on the next tick.
        this.targetId = tag.m_128451_(TAG_TARGET_ID);
        this.homingDelay = tag.m_128451_(TAG_HOMING_DELAY);
        this.turnRate = tag.m_128457_(TAG_TURN_RATE);
    }
}
