/*
 * A passive side effect heals nearby animals and adds an effect to the tamed ones that the player
 * owns. The constructor sets a tick rate of 40 and registers duringPassive, which scans a box 8
 * blocks larger than the player's bounding box. Each animal below its maximum value gains 2 if the
 * player owns it as a tamable animal and 1 otherwise. Owned tamables also get an effect lasting 60
 * ticks. Unlocking is decided by canUnlock for ANIMAL_EMPATHY.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.init.ModResources;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class AnimalEmpathyPassiveAbility extends TrionSideEffectPassiveAbility
{
	public static final AbilityCore<AnimalEmpathyPassiveAbility> INSTANCE = new AbilityCore.Builder<>("animal_empathy", "Animal Empathy", AbilityCategory.STYLE, AbilityType.PASSIVE, AnimalEmpathyPassiveAbility::new)
			.setIcon(ModResources.MILKY_ROAD)
			.addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.animal_empathy.desc"))
			.setUnlockCheck(entity -> canUnlock(entity, SideEffectType.ANIMAL_EMPATHY))
			.build("fightingstyles");

	public AnimalEmpathyPassiveAbility(AbilityCore<AnimalEmpathyPassiveAbility> core)
	{
		super(core);
		this.addDuringPassiveEvent(this::duringPassive);
		// Each effect applied below lasts 60 ticks, longer than this 40-tick rate, so it is
		// renewed before it runs out while the animal stays in range.
		this.setTickRate(40);
	}

	private void duringPassive(LivingEntity entity)
	{
		Player player = getPlayer(entity);
		// The method returns early when there is no player or the level flag is set, so no scan or
		// healing runs in those cases.
		if (player == null || player.m_9236_().f_46443_)
		{
			return;
		}

		// The box grows by 8 on every side of the player's bounding box. The LivingEntity::m_6084_
		// predicate filters which animals are returned.
		for (Animal animal : player.m_9236_().m_6443_(Animal.class, player.m_20191_().m_82400_(8.0D), LivingEntity::m_6084_))
		{
			// Animals already at their maximum are skipped, so they get no heal call.
			if (animal.m_21223_() < animal.m_21233_())
			{
				// For example, an owned tamable below maximum gains 2.0 per call, while a wild
				// animal gains 1.0.
				animal.m_5634_(animal instanceof TamableAnimal tamable && tamable.m_21830_(player) ? 2.0F : 1.0F);
			}

			// This check is separate from the one above, so an owned tamable at full value still
			// gets the effect.
			if (animal instanceof TamableAnimal tamable && tamable.m_21830_(player))
			{
				tamable.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 0, false, false, false));
			}
		}
	}
}
