/*
 * Models a hexagonal panel entity with its own health and lifetime that either trails an owner or
 * stays where it was placed. Each call to m_8119_ ages the panel. If it is not fixed, it re-aims
 * at the nearest projectile or hostile threat around the owner. On a ServerLevel it then checks
 * projectiles whose next step crosses its face, moving their damage into shieldHealth, and pushes
 * nearby hostiles along its normal. Health fraction and a hit counter go to clients through synced
 * data. Every saved and spawn-sent field uses the same order on write and read.
 */
package coms.fightingstyles.entities;

import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.entities.projectiles.AbstractTrionProjectile;
import coms.fightingstyles.init.ModEntities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class TrionShieldEntity extends Entity implements IEntityAdditionalSpawnData
{
	/**
	 * Equals sqrt(3)/2, about 0.866. Multiplied by the height in getHexHalfWidth, it keeps the
	 * face wide enough for its 60 degree cut corners.
	 */
	private static final double HEX_HALF_WIDTH_RATIO = Math.sqrt(3D) / 2D;
	private static final String TAG_OWNER_UUID      = "OwnerUuid";
	private static final String TAG_WIDTH           = "ShieldWidth";
	private static final String TAG_HEIGHT          = "ShieldHeight";
	private static final String TAG_THICKNESS       = "ShieldThickness";
	private static final String TAG_HEALTH          = "ShieldHealth";
	private static final String TAG_LIFETIME        = "Lifetime";
	private static final String TAG_MAX_LIFETIME    = "MaxLifetime";
	private static final String TAG_FIXED           = "Fixed";
	private static final String TAG_FOLLOW_DISTANCE = "FollowDistance";
	private static final String TAG_RED             = "Red";
	private static final String TAG_GREEN           = "Green";
	private static final String TAG_BLUE            = "Blue";
	private static final String TAG_PANEL_OFFSET_X  = "PanelOffsetX";
	private static final String TAG_PANEL_OFFSET_Y  = "PanelOffsetY";

	/**
	 * The client renders from this value instead of computing health locally. It is updated
	 * whenever shieldHealth changes in setShieldHealth, absorbDamage and readSpawnData.
	 */
	private static final EntityDataAccessor<Float> DATA_HEALTH_FRACTION = SynchedEntityData.m_135353_(TrionShieldEntity.class, EntityDataSerializers.f_135029_);
	/**
	 * Only its changes matter: each increment reaches m_7350_ and restarts the client hit flash.
	 */
	private static final EntityDataAccessor<Integer> DATA_HIT_MARKER = SynchedEntityData.m_135353_(TrionShieldEntity.class, EntityDataSerializers.f_135028_);

	/**
	 * Holds -1 when there is no owner. Only the UUID is saved to the tag, so after a load the
	 * owner is found again by UUID and this id is refilled.
	 */
	private int ownerId = -1;
	private UUID ownerUuid;
	private LivingEntity cachedOwner;
	private float shieldWidth = 1.8F;
	private float shieldHeight = 2.2F;
	private float shieldThickness = 0.45F;
	private float shieldHealth = 18.0F;
	private int lifetime;
	private int maxLifetime = 100;
	private boolean fixed;
	private double followDistance = 1.6D;
	private float red = 0.40F;
	private float green = 1.0F;
	private float blue = 0.58F;
	private float panelOffsetX;
	private float panelOffsetY;
	/**
	 * Counts down from 8 in m_8119_ on the side where m_5776_ holds, and drives
	 * getHitFlashProgress.
	 */
	private int clientHitFlashTicks;

	public TrionShieldEntity(EntityType<? extends TrionShieldEntity> entityType, Level level)
	{
		super(entityType, level);
		this.f_19794_ = true;
		this.f_19811_ = true;
	}

	/**
	 * Sets the owner first so that updateFromOwner can place and aim the panel before the first
	 * call to m_8119_.
	 */
	public TrionShieldEntity(Level level, LivingEntity owner)
	{
		this(ModEntities.TRION_SHIELD.get(), level);
		this.setOwner(owner);
		this.updateFromOwner(owner);
	}

	public void setOwner(@Nullable LivingEntity owner)
	{
		this.cachedOwner = owner;
		this.ownerId = owner != null ? owner.m_19879_() : -1;
		this.ownerUuid = owner != null ? owner.m_20148_() : null;
	}

	/**
	 * Looks the owner up in three steps: the cached reference if m_6084_ holds for it, then the
	 * numeric id in the current level, then the UUID, but only on a ServerLevel. A UUID match also
	 * refreshes ownerId, so later calls can use the cheaper id path.
	 */
	@Nullable
	public LivingEntity getOwner()
	{
		if (this.cachedOwner != null && this.cachedOwner.m_6084_())
			return this.cachedOwner;

		if (this.ownerId != -1)
		{
			Entity entity = this.m_9236_().m_6815_(this.ownerId);
			if (entity instanceof LivingEntity livingEntity)
			{
				this.cachedOwner = livingEntity;
				return livingEntity;
			}
		}

		if (this.ownerUuid != null && this.m_9236_() instanceof ServerLevel serverLevel)
		{
			Entity entity = serverLevel.m_8791_(this.ownerUuid);
			if (entity instanceof LivingEntity livingEntity)
			{
				this.cachedOwner = livingEntity;
				this.ownerId = livingEntity.m_19879_();
				return livingEntity;
			}
		}

		return null;
	}

	/**
	 * The minimums (0.5 wide, 0.8 tall, 0.02 thick) keep the face and slab non-degenerate for the
	 * intersection tests.
	 */
	public void setShieldDimensions(float width, float height, float thickness)
	{
		this.shieldWidth = Math.max(0.5F, width);
		this.shieldHeight = Math.max(0.8F, height);
		this.shieldThickness = Math.max(0.02F, thickness);
	}

	public void setPanelOffset(float panelOffsetX, float panelOffsetY)
	{
		this.panelOffsetX = panelOffsetX;
		this.panelOffsetY = panelOffsetY;
	}

	public float getShieldWidth()
	{
		return this.shieldWidth;
	}

	public float getShieldHeight()
	{
		return this.shieldHeight;
	}

	public float getShieldThickness()
	{
		return this.shieldThickness;
	}

	/**
	 * Never stores less than 1, so a freshly set shield cannot start at zero health.
	 */
	public void setShieldHealth(float health)
	{
		this.shieldHealth = Math.max(1.0F, health);
		this.f_19804_.m_135381_(DATA_HEALTH_FRACTION, this.getShieldHealthFraction());
	}

	public float getShieldHealth()
	{
		return this.shieldHealth;
	}

	/**
	 * The denominator is the larger of current health and a baseline of 18, or 28 when fixed. A
	 * non-fixed shield at 12 of 18 gives 0.667, and a fixed shield set to 18 gives 18/28, about
	 * 0.643. Health above the baseline gives 1.
	 */
	public float getShieldHealthFraction()
	{
		return Mth.m_14036_(this.shieldHealth / Math.max(1.0F, this.getMaxShieldHealthEstimate()), 0.0F, 1.0F);
	}

	/**
	 * On the m_5776_ side, shieldHealth is only what readSpawnData delivered, so the synced
	 * fraction is read instead.
	 */
	public float getRenderHealthFraction()
	{
		return this.m_9236_().m_5776_() ? this.f_19804_.m_135370_(DATA_HEALTH_FRACTION) : this.getShieldHealthFraction();
	}

	/**
	 * Fades over 8 ticks. With 8 ticks left and partialTick 0.5, the result is 7.5/8 = 0.9375.
	 */
	public float getHitFlashProgress(float partialTick)
	{
		if (this.clientHitFlashTicks <= 0)
			return 0.0F;

		return Mth.m_14036_((this.clientHitFlashTicks - partialTick) / 8.0F, 0.0F, 1.0F);
	}

	/**
	 * Takes the larger of half the width and half the height times sqrt(3)/2. The defaults 1.8 by
	 * 2.2 give max(0.9, 0.953), which is 0.953.
	 */
	public float getHexHalfWidth()
	{
		return (float) Math.max(this.shieldWidth * 0.5D, this.shieldHeight * 0.5D * HEX_HALF_WIDTH_RATIO);
	}

	public float getHexHalfHeight()
	{
		return this.shieldHeight * 0.5F;
	}

	/**
	 * Reads the fixed flag, so toggling setFixed changes the reported fraction without any change
	 * in health.
	 */
	private float getMaxShieldHealthEstimate()
	{
		return Math.max(this.shieldHealth, this.fixed ? 28.0F : 18.0F);
	}

	public void setMaxLifetime(int ticks)
	{
		this.maxLifetime = Math.max(1, ticks);
	}

	public int getMaxLifetime()
	{
		return this.maxLifetime;
	}

	public int getLifetime()
	{
		return this.lifetime;
	}

	public void setFixed(boolean fixed)
	{
		this.fixed = fixed;
	}

	public boolean isFixed()
	{
		return this.fixed;
	}

	public void setFollowDistance(double followDistance)
	{
		this.followDistance = Math.max(0.2D, followDistance);
	}

	public double getFollowDistance()
	{
		return this.followDistance;
	}

	public void setShieldColor(float red, float green, float blue)
	{
		this.red = Mth.m_14036_(red, 0.0F, 1.0F);
		this.green = Mth.m_14036_(green, 0.0F, 1.0F);
		this.blue = Mth.m_14036_(blue, 0.0F, 1.0F);
	}

	public float getShieldRed()
	{
		return this.red;
	}

	public float getShieldGreen()
	{
		return this.green;
	}

	public float getShieldBlue()
	{
		return this.blue;
	}

	/**
	 * Sets the current and stored yaw values to the same angle and pitch to 0. Because the panel
	 * is fixed, m_8119_ no longer calls updateFromOwner, so this pose holds.
	 */
	public void placeFixed(Vec3 position, float yaw)
	{
		this.fixed = true;
		this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
		this.m_146922_(yaw);
		this.f_19859_ = yaw;
		this.m_146926_(0.0F);
		this.f_19860_ = 0.0F;
	}

	@Override
	public void m_8119_()
	{
		// The work below always starts from the superclass step.
		super.m_8119_();

		if (this.m_6060_())
			this.m_20095_();

		// Lifetime grows on both sides, so clients can read getLifetime as well.
		this.lifetime++;
		if (this.m_9236_().m_5776_() && this.clientHitFlashTicks > 0)
			this.clientHitFlashTicks--;

		// Expiry is checked before any owner lookup or interception, so an expired shield does
		// nothing more in that call.
		if (this.lifetime >= this.maxLifetime)
		{
			this.m_146870_();
			return;
		}

		// A following shield stops, after calling m_146870_, as soon as its owner cannot be
		// resolved or fails m_6084_. A fixed shield ignores its owner here.
		if (!this.fixed)
		{
			LivingEntity owner = this.getOwner();
			if (owner == null || !owner.m_6084_())
			{
				this.m_146870_();
				return;
			}

			this.updateFromOwner(owner);
		}

		// Interception and pushing run only on a ServerLevel, where damage and health changes are
		// decided.
		if (this.m_9236_() instanceof ServerLevel serverLevel)
		{
			this.interceptProjectiles(serverLevel);
			this.repelHostiles();
		}
	}

	/**
	 * The anchor point sits at 0.65 of the owner's height plus panelOffsetY, then moves
	 * followDistance along the threat normal and panelOffsetX along the right vector. An owner 1.8
	 * tall with the defaults lands 1.17 up and 1.6 out. The old yaw is copied into f_19859_ before
	 * the new yaw is applied.
	 */
	private void updateFromOwner(LivingEntity owner)
	{
		Vec3 normal = this.getThreatFacingNormal(owner);
		Vec3 right = this.getRightVector(normal);
		Vec3 position = owner.m_20182_()
				.m_82520_(0.0D, owner.m_20206_() * 0.65D + this.panelOffsetY, 0.0D)
				.m_82549_(normal.m_82490_(this.followDistance))
				.m_82549_(right.m_82490_(this.panelOffsetX));

		this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
		float yaw = this.yawFromNormal(normal);
		this.f_19859_ = this.m_146908_();
		this.m_146922_(yaw);
		this.m_146926_(0.0F);
		this.f_19860_ = 0.0F;
	}

	public boolean canBlockProjectile(@Nullable Entity projectile)
	{
		return this.canBlockProjectile(projectile, this.getOwner());
	}

	/**
	 * Tests one point against the hexagonal face and a slab extending shieldThickness to each side
	 * of the plane.
	 */
	public boolean intersectsProjectile(Vec3 point)
	{
		Vec3 local = this.worldToLocal(point);
		return this.isWithinShieldFace(local.f_82479_, local.f_82480_) && Math.abs(local.f_82481_) <= this.shieldThickness;
	}

	/**
	 * Only the owner can be protected. The owner's point at 0.65 height must lie inside the face's
	 * bounding rectangle, at most 0.55 in front of the plane, and no more than 2.0 behind it (3.0
	 * when fixed).
	 */
	public boolean protects(LivingEntity entity)
	{
		LivingEntity owner = this.getOwner();
		if (owner == null || owner != entity)
			return false;

		Vec3 local = this.worldToLocal(entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.65D, 0.0D));
		double behindDepth = this.fixed ? 3.0D : 2.0D;
		return Math.abs(local.f_82479_) <= this.getHexHalfWidth() && Math.abs(local.f_82480_) <= this.getHexHalfHeight() && local.f_82481_ <= 0.55D && local.f_82481_ >= -behindDepth;
	}

	/**
	 * The source must lie in front of the plane (local z > 0) and further out than the target.
	 * progress is where the segment from source to target crosses z = 0. With source z 4 and
	 * target z -1, progress is 4/5 = 0.8, and the crossing point is taken 80% of the way along.
	 */
	public boolean canBlockPosition(Vec3 source, LivingEntity entity)
	{
		if (!this.protects(entity))
			return false;

		Vec3 sourceLocal = this.worldToLocal(source);
		Vec3 targetLocal = this.worldToLocal(entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.65D, 0.0D));

		if (sourceLocal.f_82481_ <= 0.0D || sourceLocal.f_82481_ <= targetLocal.f_82481_)
			return false;

		double denominator = sourceLocal.f_82481_ - targetLocal.f_82481_;
		if (Math.abs(denominator) <= 1.0E-6D)
			return false;

		double progress = sourceLocal.f_82481_ / denominator;
		if (progress < 0.0D || progress > 1.0D)
			return false;

		double interceptX = Mth.m_14139_(progress, sourceLocal.f_82479_, targetLocal.f_82479_);
		double interceptY = Mth.m_14139_(progress, sourceLocal.f_82480_, targetLocal.f_82480_);
		return this.isWithinShieldFace(interceptX, interceptY);
	}

	/**
	 * Absorbs at most the remaining health and returns the overflow. With 5 health and 8 damage, 5
	 * is absorbed, health reaches 0 and 3 is returned. Negative damage is treated as 0 absorbed.
	 * The hit marker still increments, so every call triggers the client flash.
	 */
	public float absorbDamage(float damage, Vec3 hitPos)
	{
		float absorbed = Math.min(this.shieldHealth, Math.max(0.0F, damage));
		this.shieldHealth -= absorbed;
		this.f_19804_.m_135381_(DATA_HEALTH_FRACTION, this.getShieldHealthFraction());
		this.f_19804_.m_135381_(DATA_HIT_MARKER, this.f_19804_.m_135370_(DATA_HIT_MARKER) + 1);

		if (this.m_9236_() instanceof ServerLevel serverLevel)
			serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, this.fixed ? 0.8F : 1.05F);

		if (this.shieldHealth <= 0.0F)
			this.m_146870_();

		return damage - absorbed;
	}

	public void absorbProjectile(float damage, Vec3 hitPos)
	{
		this.absorbDamage(damage, hitPos);
	}

	public Vec3 getFacingNormal()
	{
		return this.getFacingNormal(this.m_146908_());
	}

	/**
	 * Yaw 0 gives the normal (0,0,1), and yaw 90 gives (-1,0,0).
	 */
	private Vec3 getFacingNormal(float yawDegrees)
	{
		float yawRadians = yawDegrees * ((float) Math.PI / 180F);
		return new Vec3(-Mth.m_14031_(yawRadians), 0.0D, Mth.m_14089_(yawRadians)).m_82541_();
	}

	private Vec3 getRightVector()
	{
		Vec3 normal = this.getFacingNormal();
		return this.getRightVector(normal);
	}

	/**
	 * Rotates the horizontal normal a quarter turn, so (0,0,1) yields (1,0,0). Only x and z are
	 * used, so the result stays horizontal.
	 */
	private Vec3 getRightVector(Vec3 normal)
	{
		return new Vec3(normal.f_82481_, 0.0D, -normal.f_82479_).m_82541_();
	}

	/**
	 * Inverts getFacingNormal: the normal (-1,0,0) maps back to 90 degrees.
	 */
	private float yawFromNormal(Vec3 normal)
	{
		return (float) (Mth.m_14136_(-normal.f_82479_, normal.f_82481_) * (180D / Math.PI));
	}

	// Local frame: x along the shield's right vector, y vertical, z along the facing normal
	private Vec3 worldToLocal(Vec3 worldPos)
	{
		// Local y is the raw height difference and is not rotated, because both axes that use yaw
		// are horizontal.
		Vec3 delta = worldPos.m_82546_(this.m_20182_());
		Vec3 right = this.getRightVector();
		Vec3 normal = this.getFacingNormal();
		return new Vec3(delta.m_82526_(right), delta.f_82480_, delta.m_82526_(normal));
	}

	/**
	 * Priority order: an incoming projectile, then the nearest hostile, then the owner's
	 * horizontal look. When the look is almost straight up or down, its horizontal part vanishes
	 * and the owner's yaw is used instead.
	 */
	private Vec3 getThreatFacingNormal(LivingEntity owner)
	{
		Vec3 projectileThreat = this.findProjectileThreat(owner);
		if (projectileThreat != null)
			return projectileThreat;

		Vec3 hostileThreat = this.findHostileThreat(owner);
		if (hostileThreat != null)
			return hostileThreat;

		Vec3 look = owner.m_20154_();
		Vec3 horizontalLook = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
		return horizontalLook.m_82556_() > 1.0E-6D ? horizontalLook.m_82541_() : this.getFacingNormal(owner.m_146908_());
	}

	@Nullable
	private Vec3 findProjectileThreat(LivingEntity owner)
	{
		// Threat lines are measured to the owner's point at 0.65 height, the same point that
		// protects uses.
		Vec3 ownerCenter = owner.m_20182_().m_82520_(0.0D, owner.m_20206_() * 0.65D, 0.0D);
		// Candidates are entities within 8.0 of the owner's box that pass canBlockProjectile and
		// are moving. The result is the horizontal direction from the owner to the closest one, or
		// null if it sits directly above or below.
		return owner.m_9236_().m_6443_(Entity.class, owner.m_20191_().m_82400_(8.0D),
						entity -> this.canBlockProjectile(entity, owner)).stream()
				.filter(entity -> entity.m_20184_().m_82556_() > 1.0E-6D)
				.filter(entity ->
				{
					Vec3 toOwner = ownerCenter.m_82546_(entity.m_20182_());
					if (toOwner.m_82556_() <= 1.0E-6D)
						return false;

					Vec3 motion = entity.m_20184_().m_82541_();
					// A dot product above 0.55 means the motion points within about 56.6 degrees
					// of the line to the owner.
					return motion.m_82526_(toOwner.m_82541_()) > 0.55D;
				})
				.min((a, b) -> Double.compare(a.m_20280_(owner), b.m_20280_(owner)))
				.map(entity ->
				{
					Vec3 direction = entity.m_20182_().m_82546_(owner.m_20182_());
					Vec3 horizontal = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
					return horizontal.m_82556_() > 1.0E-6D ? horizontal.m_82541_() : null;
				})
				.orElse(null);
	}

	@Nullable
	private Vec3 findHostileThreat(LivingEntity owner)
	{
		// Uses a 7.0 search margin, smaller than the 8.0 used for projectiles, and only runs when
		// no projectile threat was found.
		return owner.m_9236_().m_6443_(LivingEntity.class, owner.m_20191_().m_82400_(7.0D),
						entity -> entity != owner && entity.m_6084_() && TrionHelper.isHostile(owner, entity)).stream()
				.min((a, b) -> Double.compare(a.m_20280_(owner), b.m_20280_(owner)))
				.map(entity ->
				{
					Vec3 direction = entity.m_20182_().m_82546_(owner.m_20182_());
					Vec3 horizontal = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
					return horizontal.m_82556_() > 1.0E-6D ? horizontal.m_82541_() : null;
				})
				.orElse(null);
	}

	/**
	 * Square in x and z, so it covers the face at any yaw. The defaults give ±1.0 horizontally and
	 * ±1.32 vertically. Callers widen it further to allow for thickness and movement.
	 */
	private AABB getShieldSearchBox()
	{
		double halfWidth = this.getHexHalfWidth();
		return new AABB(
				this.m_20185_() - halfWidth * 1.05D,
				this.m_20186_() - this.shieldHeight * 0.6D,
				this.m_20189_() - halfWidth * 1.05D,
				this.m_20185_() + halfWidth * 1.05D,
				this.m_20186_() + this.shieldHeight * 0.6D,
				this.m_20189_() + halfWidth * 1.05D
		);
	}

	// Hexagonal face test: corners are cut at a 60 degree slope
	private boolean isWithinShieldFace(double localX, double localY)
	{
		// Beyond the bounding rectangle, |y| must stay under halfHeight - |x|/sqrt(3). With the
		// defaults, that limit is 1.1 at the center and 0.55 at the side edge.
		double halfWidth = this.getHexHalfWidth();
		double halfHeight = this.getHexHalfHeight();
		double absX = Math.abs(localX);
		double absY = Math.abs(localY);

		if (absX > halfWidth || absY > halfHeight)
			return false;

		double maxY = halfHeight - absX / Math.sqrt(3D);
		return absY <= maxY;
	}

	private void interceptProjectiles(ServerLevel serverLevel)
	{
		// Only entities that pass canBlockProjectile are considered, which leaves out the owner's
		// own projectiles and anything with zero impact damage.
		for (Entity entity : serverLevel.m_6443_(Entity.class, this.getShieldSearchBox().m_82400_(0.75D),
				this::canBlockProjectile))
		{
			// Samples the projectile at half its height and projects it one motion step ahead, so
			// a panel is caught before the step carries it through the face.
			Vec3 current = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
			Vec3 next = current.m_82549_(entity.m_20184_());

			if (!this.lineCrossesShield(current, next))
				continue;

			// The hit position passed in is the midpoint of the sampled step. The projectile then
			// gets m_146870_ whatever damage was absorbed.
			this.absorbProjectile(this.getProjectileImpactDamage(entity), current.m_82549_(next).m_82490_(0.5D));
			entity.m_146870_();
		}
	}

	private boolean lineCrossesShield(Vec3 start, Vec3 end)
	{
		Vec3 localStart = this.worldToLocal(start);
		Vec3 localEnd = this.worldToLocal(end);

		// A start point already inside the slab and the face counts as a hit, even when the step
		// is too short to cross the plane.
		if (this.isWithinShieldFace(localStart.f_82479_, localStart.f_82480_) && Math.abs(localStart.f_82481_) <= this.shieldThickness)
			return true;

		// Both ends beyond the slab on the same side means no crossing.
		if ((localStart.f_82481_ > this.shieldThickness && localEnd.f_82481_ > this.shieldThickness)
				|| (localStart.f_82481_ < -this.shieldThickness && localEnd.f_82481_ < -this.shieldThickness))
			return false;

		double denominator = localStart.f_82481_ - localEnd.f_82481_;
		if (Math.abs(denominator) <= 1.0E-6D)
			return false;

		// Finds the fraction of the step at which local z reaches 0. Values outside 0 to 1 mean
		// the plane is not reached within this step.
		double progress = localStart.f_82481_ / denominator;
		if (progress < 0.0D || progress > 1.0D)
			return false;

		double interceptX = Mth.m_14139_(progress, localStart.f_82479_, localEnd.f_82479_);
		double interceptY = Mth.m_14139_(progress, localStart.f_82480_, localEnd.f_82480_);
		return this.isWithinShieldFace(interceptX, interceptY);
	}

	/**
	 * Non-projectile entities give 0, which is also how canBlockProjectile excludes them.
	 */
	private float getProjectileImpactDamage(Entity entity)
	{
		if (entity instanceof NuProjectileEntity nuProjectile)
			return Math.max(0.0F, nuProjectile.getDamage());
		else if (entity instanceof Projectile projectile)
			return this.getVanillaProjectileImpactDamage(projectile);

		return 0.0F;
	}

	private float getVanillaProjectileImpactDamage(Projectile projectile)
	{
		if (projectile instanceof AbstractTrionProjectile trionProjectile)
			return trionProjectile.getDamage();

		// Uses at least 3. Otherwise damage is 6 times the motion length, so speed 1.0 gives 6 and
		// speed 0.3 gives 3.
		return Math.max(3.0F, (float) projectile.m_20184_().m_82553_() * 6.0F);
	}

	/**
	 * The projectile itself must pass m_6084_. The owner may be null, which turns every check
	 * down.
	 */
	private boolean canBlockProjectile(@Nullable Entity projectile, @Nullable LivingEntity owner)
	{
		if (projectile == null || owner == null || projectile == owner || !projectile.m_6084_())
			return false;

		Entity projectileOwner = getProjectileOwner(projectile);
		if (projectileOwner == owner)
			return false;

		return this.getProjectileImpactDamage(projectile) > 0.0F;
	}

	@Nullable
	private static Entity getProjectileOwner(Entity projectile)
	{
		if (projectile instanceof NuProjectileEntity nuProjectile)
			return nuProjectile.getOwner();

		if (projectile instanceof Projectile vanillaProjectile)
			return vanillaProjectile.m_19749_();

		return null;
	}

	/**
	 * Broader than canBlockProjectile: it checks only the type, not owner or damage.
	 */
	public static boolean isShieldRelevantProjectile(@Nullable Entity entity)
	{
		return entity instanceof NuProjectileEntity || entity instanceof Projectile;
	}

	@Override
	public boolean m_5825_()
	{
		return true;
	}

	@Override
	public boolean m_6051_()
	{
		return false;
	}

	/**
	 * Resolves the owner again rather than using the one from m_8119_, because a fixed shield
	 * skips that lookup.
	 */
	private void repelHostiles()
	{
		LivingEntity owner = this.getOwner();
		if (owner == null)
			return;

		Vec3 normal = this.getFacingNormal();

		for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class,
				this.getShieldSearchBox().m_82400_(0.5D),
				entity -> entity != owner && entity.m_6084_() && TrionHelper.isHostile(owner, entity)))
		{
			// The hostile's midpoint must lie over the face, between 0.85 behind and 0.45 in front
			// of the plane. The push always follows the facing normal.
			Vec3 local = this.worldToLocal(entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D));
			if (!this.isWithinShieldFace(local.f_82479_, local.f_82480_) || local.f_82481_ < -0.85D || local.f_82481_ > 0.45D)
				continue;

			// A fixed shield pushes harder, 0.42 against 0.33. The 0.08 vertical part lifts the
			// entity slightly, and f_19864_ is set after the push.
			double pushStrength = this.fixed ? 0.42D : 0.33D;
			entity.m_5997_(normal.f_82479_ * pushStrength, 0.08D, normal.f_82481_ * pushStrength);
			entity.f_19864_ = true;
		}
	}

	@Override
	protected void m_8097_()
	{
		// Starts at full fraction and marker 0. Later changes to the marker are what m_7350_
		// reacts to.
		this.f_19804_.m_135372_(DATA_HEALTH_FRACTION, 1.0F);
		this.f_19804_.m_135372_(DATA_HIT_MARKER, 0);
	}

	@Override
	public void m_7350_(EntityDataAccessor<?> key)
	{
		super.m_7350_(key);

		// Any change to the marker, whatever its value, restarts the flash at 8 ticks, matching
		// the divisor in getHitFlashProgress.
		if (DATA_HIT_MARKER.equals(key))
			this.clientHitFlashTicks = 8;
	}

	@Override
	protected void m_7378_(CompoundTag tag)
	{
		// Values are assigned directly, so the minimums applied by the setters do not apply to
		// loaded data.
		if (tag.m_128403_(TAG_OWNER_UUID))
			this.ownerUuid = tag.m_128342_(TAG_OWNER_UUID);

		this.shieldWidth = tag.m_128457_(TAG_WIDTH);
		this.shieldHeight = tag.m_128457_(TAG_HEIGHT);
		this.shieldThickness = tag.m_128457_(TAG_THICKNESS);
		this.shieldHealth = tag.m_128457_(TAG_HEALTH);
		this.lifetime = tag.m_128451_(TAG_LIFETIME);
		this.maxLifetime = tag.m_128451_(TAG_MAX_LIFETIME);
		this.fixed = tag.m_128471_(TAG_FIXED);
		this.followDistance = tag.m_128459_(TAG_FOLLOW_DISTANCE);
		this.red = tag.m_128457_(TAG_RED);
		this.green = tag.m_128457_(TAG_GREEN);
		this.blue = tag.m_128457_(TAG_BLUE);
		this.panelOffsetX = tag.m_128457_(TAG_PANEL_OFFSET_X);
		this.panelOffsetY = tag.m_128457_(TAG_PANEL_OFFSET_Y);
	}

	@Override
	protected void m_7380_(CompoundTag tag)
	{
		if (this.ownerUuid != null)
			tag.m_128362_(TAG_OWNER_UUID, this.ownerUuid);

		tag.m_128350_(TAG_WIDTH, this.shieldWidth);
		tag.m_128350_(TAG_HEIGHT, this.shieldHeight);
		tag.m_128350_(TAG_THICKNESS, this.shieldThickness);
		tag.m_128350_(TAG_HEALTH, this.shieldHealth);
		tag.m_128405_(TAG_LIFETIME, this.lifetime);
		tag.m_128405_(TAG_MAX_LIFETIME, this.maxLifetime);
		tag.m_128379_(TAG_FIXED, this.fixed);
		tag.m_128347_(TAG_FOLLOW_DISTANCE, this.followDistance);
		tag.m_128350_(TAG_RED, this.red);
		tag.m_128350_(TAG_GREEN, this.green);
		tag.m_128350_(TAG_BLUE, this.blue);
		tag.m_128350_(TAG_PANEL_OFFSET_X, this.panelOffsetX);
		tag.m_128350_(TAG_PANEL_OFFSET_Y, this.panelOffsetY);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void writeSpawnData(FriendlyByteBuf buffer)
	{
		// Sends only the numeric id, not the UUID. The client finds the owner through the id step
		// of getOwner. Every field here must be read in the same order in readSpawnData.
		buffer.writeBoolean(this.ownerId != -1);
		if (this.ownerId != -1)
			buffer.writeInt(this.ownerId);

		buffer.writeFloat(this.shieldWidth);
		buffer.writeFloat(this.shieldHeight);
		buffer.writeFloat(this.shieldThickness);
		buffer.writeFloat(this.shieldHealth);
		buffer.writeInt(this.lifetime);
		buffer.writeInt(this.maxLifetime);
		buffer.writeBoolean(this.fixed);
		buffer.writeDouble(this.followDistance);
		buffer.writeFloat(this.red);
		buffer.writeFloat(this.green);
		buffer.writeFloat(this.blue);
		buffer.writeFloat(this.panelOffsetX);
		buffer.writeFloat(this.panelOffsetY);
		buffer.writeFloat(this.m_146908_());
		buffer.writeDouble(this.m_20185_());
		buffer.writeDouble(this.m_20186_());
		buffer.writeDouble(this.m_20189_());
	}

	@Override
	public void readSpawnData(FriendlyByteBuf buffer)
	{
		boolean hasOwnerId = buffer.readBoolean();
		if (hasOwnerId)
			this.ownerId = buffer.readInt();

		this.shieldWidth = buffer.readFloat();
		this.shieldHeight = buffer.readFloat();
		this.shieldThickness = buffer.readFloat();
		this.shieldHealth = buffer.readFloat();
		this.lifetime = buffer.readInt();
		this.maxLifetime = buffer.readInt();
		this.fixed = buffer.readBoolean();
		this.followDistance = buffer.readDouble();
		this.red = buffer.readFloat();
		this.green = buffer.readFloat();
		this.blue = buffer.readFloat();
		this.panelOffsetX = buffer.readFloat();
		this.panelOffsetY = buffer.readFloat();
		// The fraction is recomputed only after health and fixed have been read, since both feed
		// getShieldHealthFraction.
		this.f_19804_.m_135381_(DATA_HEALTH_FRACTION, this.getShieldHealthFraction());
		// Yaw and position come last, matching the order they are written in writeSpawnData.
		float yaw = buffer.readFloat();
		this.m_146922_(yaw);
		this.f_19859_ = yaw;
		this.m_6034_(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
	}
}
