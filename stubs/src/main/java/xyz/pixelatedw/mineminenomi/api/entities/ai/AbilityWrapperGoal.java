// Stand-in for Mine-Mine no Mi's AbilityWrapperGoal: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities.ai;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Mob;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * A mob goal that uses one ability. The mob gets the ability (unlocked, and equipped in its first free slot) when
 * the goal is made. The goal can start when the ability is off cooldown and canUseWrapper() agrees; starting runs
 * startWrapper() and uses the ability. It goes on while canContinueToUseWrapper() agrees and the ability is still
 * continuous (a one-shot ability ends the goal after its use).
 */
public abstract class AbilityWrapperGoal<E extends Mob, A extends IAbility> extends TickedGoal<E>
{
	private final AbilityCore<A> core;

	public AbilityWrapperGoal(E entity, AbilityCore<A> core)
	{
		super(entity);
		this.core = core;
		IAbilityData data = AbilityCapability.get(entity).orElse(null);
		if (data != null)
		{
			data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
			if (data.getEquippedAbility(core) == null && data.getPassiveAbility(core) == null)
			{
				for (int slot = 0; slot < IAbilityData.SLOTS; slot++)
				{
					if (data.getEquippedAbility(slot) == null)
					{
						data.setEquippedAbility(slot, core.createAbility());
						break;
					}
				}
			}
		}
	}

	/** The mob's instance of the ability (equipped or passive), or null. */
	@Nullable
	public A getAbility()
	{
		IAbilityData data = AbilityCapability.get(this.entity).orElse(null);
		if (data == null)
			return null;
		A ability = data.getEquippedAbility(this.core);
		return ability != null ? ability : data.getPassiveAbility(this.core);
	}

	public abstract boolean canUseWrapper();

	public abstract boolean canContinueToUseWrapper();

	public abstract void startWrapper();

	public abstract void tickWrapper();

	public abstract void stopWrapper();

	/** canUse */
	@Override
	public boolean m_8036_()
	{
		A ability = this.getAbility();
		if (ability == null || this.isOnCooldown(ability))
			return false;
		return this.canUseWrapper();
	}

	/** canContinueToUse */
	@Override
	public boolean m_8045_()
	{
		A ability = this.getAbility();
		return ability != null && this.isContinuous(ability) && this.canContinueToUseWrapper();
	}

	/** start */
	@Override
	public void m_8056_()
	{
		super.m_8056_();
		this.startWrapper();
		A ability = this.getAbility();
		if (ability != null)
			ability.use(this.entity);
	}

	/** tick */
	@Override
	public void m_8037_()
	{
		super.m_8037_();
		this.tickWrapper();
	}

	/** stop */
	@Override
	public void m_8041_()
	{
		this.stopWrapper();
	}

	private boolean isOnCooldown(IAbility ability)
	{
		return ability.<CooldownComponent>getComponent(ModAbilityComponents.COOLDOWN.get()).map(CooldownComponent::isOnCooldown).orElse(false);
	}

	private boolean isContinuous(IAbility ability)
	{
		return ability.<ContinuousComponent>getComponent(ModAbilityComponents.CONTINUOUS.get()).map(ContinuousComponent::isContinuous).orElse(false);
	}
}
