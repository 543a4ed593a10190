/*
 * Every 30 ticks, asks TrionHelper to reveal hostiles within 18 blocks with a duration of 55. It
 * then gives the player an effect for 35 ticks whenever a hostile target is within 10 blocks. The
 * reveal happens on every run regardless of the closer check, so the two radii work on their own.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.init.ModResources;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class EnhancedHearingPassiveAbility extends TrionSideEffectPassiveAbility
{
	public static final AbilityCore<EnhancedHearingPassiveAbility> INSTANCE = new AbilityCore.Builder<>("enhanced_hearing", "Enhanced Hearing", AbilityCategory.STYLE, AbilityType.PASSIVE, EnhancedHearingPassiveAbility::new)
			.setIcon(ModResources.DIAL_PASSIVE)
			.addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.enhanced_hearing.desc"))
			.setUnlockCheck(entity -> canUnlock(entity, SideEffectType.ENHANCED_HEARING))
			.build("fightingstyles");

	public EnhancedHearingPassiveAbility(AbilityCore<EnhancedHearingPassiveAbility> core)
	{
		super(core);
		this.addDuringPassiveEvent(this::duringPassive);
		// The 35-tick effect is 5 ticks longer than this rate, so it doesn't lapse between runs
		// while a hostile stays within 10 blocks.
		this.setTickRate(30);
	}

	private void duringPassive(LivingEntity entity)
	{
		Player player = getPlayer(entity);
		// With no player, or with the level flag set, neither the reveal nor the effect runs.
		if (player == null || player.m_9236_().f_46443_)
		{
			return;
		}

		// The reveal covers a larger radius than the 10-block check below and runs even when
		// nothing hostile is close.
		TrionHelper.revealHostiles(player, 18.0D, 55);
		// Only targets within 10 blocks that TrionHelper.isHostile accepts count here.
		boolean hostileNearby = TrionHelper.getNearbyTargets(player, player.m_20182_(), 10.0D).stream().anyMatch(target -> TrionHelper.isHostile(player, target));
		if (hostileNearby)
		{
			player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 35, 0, false, false, false));
		}
	}
}
