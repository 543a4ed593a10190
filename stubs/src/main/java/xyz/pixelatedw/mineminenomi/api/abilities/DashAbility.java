// Stand-in for Mine-Mine no Mi's DashAbility: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;

/**
 * A dash: using it runs it for {@link #getHoldTime()} ticks; every tick the user is driven forward along its look
 * at {@link #getSpeed()} and each living entity within {@link #getRange()} is hurt once per dash for
 * {@link #getDamage()} (then {@link #onTargetHit} is told); when it ends the cooldown is {@link #getDashCooldown()}.
 */
public abstract class DashAbility extends Ability
{
	protected final ContinuousComponent continuousComponent = new ContinuousComponent(this, true);
	private final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);
	private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

	public DashAbility(AbilityCore<?> core)
	{
		super(core);
		this.continuousComponent.addStartEvent(0, (entity, ability) -> this.hitTrackerComponent.clearHits());
		this.continuousComponent.addTickEvent(this::dashTick);
		this.continuousComponent.addEndEvent((entity, ability) -> this.cooldownComponent.startCooldown(entity, this.getDashCooldown()));
		this.addComponents(this.continuousComponent, this.hitTrackerComponent, this.dealDamageComponent);
		this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity, this.getHoldTime()));
	}

	public abstract float getDashCooldown();

	public abstract float getDamage();

	public abstract float getRange();

	public abstract float getSpeed();

	public abstract int getHoldTime();

	/** Told after each entity the dash hurts. */
	public void onTargetHit(LivingEntity attacker, LivingEntity target, float damage, DamageSource source)
	{
	}

	private void dashTick(LivingEntity entity, IAbility ability)
	{
		Vec3 look = entity.m_20154_();
		Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
		if (flat.m_82556_() > 1.0E-6)
		{
			Vec3 dash = flat.m_82541_().m_82490_(this.getSpeed());
			entity.m_20256_(new Vec3(dash.f_82479_, entity.m_20184_().f_82480_, dash.f_82481_));
			entity.f_19864_ = true;
		}
		if (entity.m_9236_().f_46443_)
			return;
		float range = this.getRange();
		Vec3 center = entity.m_20182_();
		List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(range),
				target -> target != entity && target.m_6084_() && target.m_20182_().m_82554_(center) <= range + target.m_20205_() * 0.5D);
		for (LivingEntity target : targets)
		{
			if (!this.hitTrackerComponent.canHit(target))
				continue;
			float damage = this.getDamage();
			DamageSource source = this.dealDamageComponent.getDamageSource(entity);
			if (this.dealDamageComponent.hurtTarget(entity, target, damage, source))
				this.onTargetHit(entity, target, damage, source);
		}
	}
}
