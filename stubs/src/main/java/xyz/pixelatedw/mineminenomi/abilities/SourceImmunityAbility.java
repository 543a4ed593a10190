// Stand-in for Mine-Mine no Mi's SourceImmunityAbility: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.abilities;

import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * A passive ability that makes its user immune to some damage: while the user has it (equipped or passive), a
 * LivingAttackEvent against the user is cancelled when isDamageTaken answers false.
 */
public abstract class SourceImmunityAbility extends PassiveAbility
{
	/** Immune to nothing. */
	public static final Predicate<DamageSource> EMPTY = source -> false;

	static
	{
		MinecraftForge.EVENT_BUS.register(new Handler());
	}

	private final Predicate<DamageSource> immunity;

	public SourceImmunityAbility(AbilityCore<?> core, Predicate<DamageSource> immunity)
	{
		super(core);
		this.immunity = immunity;
	}

	/** False when the user is immune to this damage. */
	public boolean isDamageTaken(LivingEntity entity, DamageSource source, float amount)
	{
		return !this.immunity.test(source);
	}

	public static class Handler
	{
		@SubscribeEvent
		public void onLivingAttack(LivingAttackEvent event)
		{
			LivingEntity entity = event.getEntity();
			IAbilityData data = AbilityCapability.get(entity).orElse(null);
			if (data == null)
				return;
			for (IAbility ability : data.getEquippedAndPassiveAbilities(a -> a instanceof SourceImmunityAbility))
			{
				if (!((SourceImmunityAbility) ability).isDamageTaken(entity, event.getSource(), event.getAmount()))
				{
					event.setCanceled(true);
					return;
				}
			}
		}
	}
}
