// Stand-in for Mine-Mine no Mi's GuardAbility: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Collections;
import java.util.Map;

import com.google.common.collect.MapMaker;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/**
 * A guard toggled by use (for {@link #getHoldTime()} ticks, 0 = until used again). While it runs, the damage its
 * user takes (LivingHurtEvent) is multiplied by the guard value's percentage, then {@link #onGuard} is told.
 * A blocked user's horizontal movement is stopped every tick.
 */
public abstract class GuardAbility extends Ability
{
	/** The guard running for each entity. */
	private static final Map<LivingEntity, GuardAbility> ACTIVE_GUARDS = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	static
	{
		MinecraftForge.EVENT_BUS.register(GuardAbility.class);
	}

	protected final ContinuousComponent continuousComponent = new ContinuousComponent(this, true);
	private boolean movementBlocked;

	public GuardAbility(AbilityCore<?> core)
	{
		super(core);
		this.continuousComponent.addStartEvent(0, (entity, ability) -> ACTIVE_GUARDS.put(entity, this));
		this.continuousComponent.addTickEvent(this::holdStill);
		this.continuousComponent.addEndEvent((entity, ability) -> {
			ACTIVE_GUARDS.remove(entity, this);
			this.movementBlocked = false;
		});
		this.addComponents(this.continuousComponent);
		this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity, this.getHoldTime()));
	}

	/** How long one guard lasts, in ticks; 0 lasts until the ability is used again. */
	public float getHoldTime()
	{
		return 0;
	}

	public GuardValue getGuard(LivingEntity entity)
	{
		return GuardValue.percentage(1.0F);
	}

	public boolean canGuardBreak(LivingEntity entity)
	{
		return true;
	}

	/** Told after a guarded hit, with the damage before and after the guard. */
	public void onGuard(LivingEntity entity, DamageSource source, float originalDamage, float finalDamage)
	{
	}

	public void blockMovement(LivingEntity entity)
	{
		this.movementBlocked = true;
		this.holdStill(entity, this);
	}

	public void removeMovementBlock(LivingEntity entity)
	{
		this.movementBlocked = false;
	}

	private void holdStill(LivingEntity entity, IAbility ability)
	{
		if (!this.movementBlocked)
			return;
		Vec3 motion = entity.m_20184_();
		entity.m_20256_(new Vec3(0, Math.min(0, motion.f_82480_), 0));
	}

	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event)
	{
		LivingEntity entity = event.getEntity();
		GuardAbility guard = ACTIVE_GUARDS.get(entity);
		if (guard == null || !guard.continuousComponent.isContinuous())
			return;
		float original = event.getAmount();
		float guarded = guard.getGuard(entity).apply(original);
		event.setAmount(guarded);
		guard.onGuard(entity, event.getSource(), original, guarded);
	}

	/** How much of a hit gets through a guard. */
	public static class GuardValue
	{
		private final float percentage;

		private GuardValue(float percentage)
		{
			this.percentage = percentage;
		}

		/** The share of the damage that gets through: percentage(0.2F) lets a fifth through. */
		public static GuardValue percentage(float percentage)
		{
			return new GuardValue(Math.max(0, percentage));
		}

		public float apply(float damage)
		{
			return damage * this.percentage;
		}
	}
}
