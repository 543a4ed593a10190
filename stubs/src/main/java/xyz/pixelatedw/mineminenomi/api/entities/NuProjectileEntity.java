// Stand-in for Mine-Mine no Mi's NuProjectileEntity: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.BaseDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;
import xyz.pixelatedw.mineminenomi.init.ModDamageTypes;

/**
 * MMnM's projectile. Each tick (after the tick events) it moves by its motion; the first thing in its path stops
 * it: an entity (whose box, grown by the entity collision size, the path crosses; never the owner) or a block
 * (asked of the level: the path's clip, or a solid block within the block collision size of the new position).
 * On the server an entity hit runs onEntityImpact (hurts a living target with the damage source, knocks it back,
 * runs the entity-hit events, then the projectile is gone) and a block hit runs onBlockImpact (block-hit events,
 * then gone). Gravity lowers the vertical motion each tick; after its max life it is gone.
 */
public class NuProjectileEntity extends Projectile implements IEntityAdditionalSpawnData
{
	@FunctionalInterface
	public interface ITickEvent
	{
		void onTick();
	}

	@FunctionalInterface
	public interface IOnEntityImpactEvent
	{
		void onImpact(EntityHitResult hit);
	}

	@FunctionalInterface
	public interface IOnBlockImpactEvent
	{
		void onImpact(BlockHitResult hit);
	}

	private record Prioritized<E>(int priority, E event)
	{
	}

	protected DamageSource damageSource;
	protected IDamageSourceHandler damageSourceHandler;

	@Nullable
	private LivingEntity owner;
	@Nullable
	private IAbility ability;
	private float damage;
	private float knockback;
	private float gravity;
	private int maxLife = 64;
	private int life = 64;
	private double entityCollisionSize = 0.5D;
	private double blockCollisionSize = 0.0D;
	@Nullable
	private SourceElement sourceElement;
	private SourceType[] sourceTypes = new SourceType[0];
	@Nullable
	private SourceHakiNature sourceHakiNature;

	private final List<Prioritized<ITickEvent>> tickEvents = new ArrayList<>();
	private final List<Prioritized<IOnEntityImpactEvent>> entityHitEvents = new ArrayList<>();
	private final List<Prioritized<IOnBlockImpactEvent>> blockHitEvents = new ArrayList<>();

	public NuProjectileEntity(EntityType<? extends NuProjectileEntity> type, Level level)
	{
		super(type, level);
		this.refreshDefaultDamageSource();
	}

	/** A projectile of the owner (placed at its eyes), fired by the ability (may be null). */
	public NuProjectileEntity(EntityType<? extends NuProjectileEntity> type, Level level, @Nullable LivingEntity owner, @Nullable IAbility ability)
	{
		super(type, level);
		this.owner = owner;
		this.ability = ability;
		if (owner != null)
		{
			this.m_5602_(owner);
			this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1D, owner.m_20189_());
		}
		if (ability != null)
		{
			this.sourceTypes = ability.getCore().getSourceTypes().toArray(new SourceType[0]);
			this.sourceHakiNature = ability.getCore().getSourceHakiNature();
		}
		this.refreshDefaultDamageSource();
	}

	/** The default damage source: the ability's (type mineminenomi:ability) or a projectile one (mineminenomi:projectile). */
	private void refreshDefaultDamageSource()
	{
		Level level = this.m_9236_();
		if (level == null)
			return;
		ModDamageSources.registerTypes(level.m_9598_());
		Registry<DamageType> types = level.m_9598_().m_175515_(Registries.f_268580_);
		if (this.ability != null)
			this.damageSource = new AbilityDamageSource(DamageTypes.holder(types, ModDamageTypes.ABILITY), this, this.owner, this.ability.getCore());
		else
			this.damageSource = new BaseDamageSource(DamageTypes.holder(types, ModDamageTypes.PROJECTILE), this, this.owner, this.sourceElement, this.sourceTypes, this.sourceHakiNature);
		this.damageSourceHandler = IDamageSourceHandler.getHandler(this.damageSource);
	}

	// ---- settings ----

	public void setDamage(float damage)
	{
		this.damage = damage;
	}

	public float getDamage()
	{
		return this.damage;
	}

	public void setArmorPiercing(float piercing)
	{
	}

	public void setKnockback(float knockback)
	{
		this.knockback = knockback;
	}

	/** How much the vertical motion drops each tick. */
	public void setGravity(float gravity)
	{
		this.gravity = gravity;
	}

	/** Ticks the projectile lives. */
	public void setMaxLife(int maxLife)
	{
		this.maxLife = maxLife;
		this.life = maxLife;
	}

	/** How much the boxes of entities are grown when checking whether the path hits them. */
	public void setEntityCollisionSize(double size)
	{
		this.entityCollisionSize = size;
	}

	/** How far around the projectile solid blocks stop it (0: only the path's centre line). */
	public void setBlockCollisionSize(double size)
	{
		this.blockCollisionSize = size;
	}

	/** Marks the projectile as a physical object (it can be blocked and caught like one). */
	public void setPhysical()
	{
	}

	@Nullable
	public LivingEntity getOwner()
	{
		if (this.owner == null && this.m_19749_() instanceof LivingEntity living)
			this.owner = living;
		return this.owner;
	}

	@Nullable
	public SourceElement getSourceElement()
	{
		return this.sourceElement;
	}

	public SourceType[] getSourceTypes()
	{
		return this.sourceTypes.clone();
	}

	@Nullable
	public SourceHakiNature getSourceHakiNature()
	{
		return this.sourceHakiNature;
	}

	// ---- events ----

	public void addTickEvent(int priority, ITickEvent event)
	{
		add(this.tickEvents, priority, event);
	}

	public void addEntityHitEvent(int priority, IOnEntityImpactEvent event)
	{
		add(this.entityHitEvents, priority, event);
	}

	public void addBlockHitEvent(int priority, IOnBlockImpactEvent event)
	{
		add(this.blockHitEvents, priority, event);
	}

	private static <E> void add(List<Prioritized<E>> list, int priority, E event)
	{
		list.add(new Prioritized<>(priority, event));
		list.sort(Comparator.comparingInt(Prioritized::priority));
	}

	// ---- tick ----

	@Override
	public void m_8119_()
	{
		super.m_8119_();
		if (this.m_213877_())
			return;
		Level level = this.m_9236_();
		boolean server = level != null && !level.f_46443_;

		for (Prioritized<ITickEvent> event : new ArrayList<>(this.tickEvents))
			event.event().onTick();
		if (this.m_213877_())
			return;

		if (server && --this.life <= 0)
		{
			this.m_146870_();
			return;
		}

		Vec3 motion = this.m_20184_();
		Vec3 from = this.m_20182_();
		Vec3 to = from.m_82549_(motion);
		HitResult hit = null;

		if (level != null)
		{
			BlockHitResult blockHit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (blockHit.m_6662_() != HitResult.Type.MISS)
			{
				to = blockHit.m_82450_();
				hit = blockHit;
			}
			EntityHitResult entityHit = this.findEntityHit(level, from, to, motion);
			if (entityHit != null)
				hit = entityHit;
			else if (hit == null)
				hit = this.findNearbyBlock(level, to);
		}

		if (hit != null)
		{
			Vec3 at = hit.m_82450_();
			this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
			if (server)
			{
				if (hit instanceof EntityHitResult entityHit)
					this.onEntityImpact(entityHit);
				else if (hit instanceof BlockHitResult blockHit)
					this.onBlockImpact(blockHit);
			}
		}
		else
		{
			this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
		}

		if (!this.m_213877_())
		{
			if (this.gravity != 0)
				this.m_20334_(motion.f_82479_, motion.f_82480_ - this.gravity, motion.f_82481_);
			this.m_37283_();
		}
	}

	/** Whether the projectile may hit this entity: alive, pickable, not a spectator, not itself or its owner. */
	protected boolean canHit(Entity target)
	{
		return target != this && target != this.getOwner() && target.m_6084_() && !target.m_5833_() && target.m_6087_();
	}

	@Nullable
	private EntityHitResult findEntityHit(Level level, Vec3 from, Vec3 to, Vec3 motion)
	{
		double grow = Math.max(0.0D, this.entityCollisionSize);
		AABB area = this.m_20191_().m_82369_(motion).m_82400_(grow + 1.0D);
		double best = Double.MAX_VALUE;
		EntityHitResult result = null;
		for (Entity entity : level.m_6249_(this, area, this::canHit))
		{
			AABB box = entity.m_20191_().m_82400_(grow);
			Vec3 at = box.m_82390_(from) ? from : box.m_82371_(from, to).orElse(null);
			if (at == null)
				continue;
			double distance = from.m_82557_(at);
			if (distance < best)
			{
				best = distance;
				result = new EntityHitResult(entity, at);
			}
		}
		return result;
	}

	/** A solid block within the block collision size of the position, or null. */
	@Nullable
	private BlockHitResult findNearbyBlock(Level level, Vec3 at)
	{
		if (this.blockCollisionSize <= 0)
			return null;
		AABB box = new AABB(at, at).m_82400_(this.blockCollisionSize);
		BlockPos min = BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_);
		BlockPos max = BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_);
		for (BlockPos pos : BlockPos.m_121940_(min, max))
		{
			BlockState state = level.m_8055_(pos);
			if (state.m_60795_())
				continue;
			for (AABB part : state.m_60812_(level, pos).m_83299_())
			{
				if (part.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82381_(box))
					return new BlockHitResult(at, Direction.UP, pos.m_7949_(), false);
			}
		}
		return null;
	}

	/**
	 * The projectile hit an entity: a living one (not the owner) is hurt by the damage source for the damage and
	 * knocked back; then the entity-hit events run and the projectile is gone.
	 */
	public void onEntityImpact(EntityHitResult hit)
	{
		Entity target = hit.m_82443_();
		if (target instanceof LivingEntity living && target != this.getOwner())
		{
			if (this.damageSource == null)
				this.refreshDefaultDamageSource();
			if (this.damage > 0 && this.damageSource != null)
				living.m_6469_(this.damageSource, this.damage);
			if (this.knockback > 0)
			{
				Vec3 push = this.m_20184_();
				double horizontal = Math.sqrt(push.f_82479_ * push.f_82479_ + push.f_82481_ * push.f_82481_);
				if (horizontal > 1.0E-6D)
					living.m_147240_(this.knockback * 0.5D, -push.f_82479_ / horizontal, -push.f_82481_ / horizontal);
			}
		}
		for (Prioritized<IOnEntityImpactEvent> event : new ArrayList<>(this.entityHitEvents))
			event.event().onImpact(hit);
		this.m_146870_();
	}

	/** The projectile hit a block: the block-hit events run, then the projectile is gone. */
	public void onBlockImpact(BlockHitResult hit)
	{
		for (Prioritized<IOnBlockImpactEvent> event : new ArrayList<>(this.blockHitEvents))
			event.event().onImpact(hit);
		this.m_146870_();
	}

	// ---- data ----

	@Override
	public void writeSpawnData(FriendlyByteBuf buffer)
	{
		LivingEntity owner = this.getOwner();
		buffer.writeInt(owner == null ? -1 : owner.m_19879_());
		buffer.writeFloat(this.damage);
		buffer.writeFloat(this.gravity);
		buffer.writeInt(this.maxLife);
	}

	@Override
	public void readSpawnData(FriendlyByteBuf buffer)
	{
		int ownerId = buffer.readInt();
		if (ownerId >= 0 && this.m_9236_() != null && this.m_9236_().m_6815_(ownerId) instanceof LivingEntity living)
		{
			this.owner = living;
			this.m_5602_(living);
		}
		this.damage = buffer.readFloat();
		this.gravity = buffer.readFloat();
		this.setMaxLife(buffer.readInt());
	}
}
