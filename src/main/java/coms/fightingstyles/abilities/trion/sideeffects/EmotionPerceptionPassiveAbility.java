/*
 * Scales effects on the player by how many hostile targets are within 12 blocks, checked at a tick
 * rate of 20. With no hostiles, nothing is applied. With one or two, the player gets two effects
 * at amplifier 0. Three or more raise speedAmplifier to 1, and four or more add a third effect,
 * all lasting 40 ticks. A Trion burst of 4 is spawned when the player's f_19797_ counter is a
 * multiple of 60.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.init.ModResources;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class EmotionPerceptionPassiveAbility extends TrionSideEffectPassiveAbility
{
	public static final AbilityCore<EmotionPerceptionPassiveAbility> INSTANCE = new AbilityCore.Builder<>("emotion_perception", "Emotion Perception", AbilityCategory.STYLE, AbilityType.PASSIVE, EmotionPerceptionPassiveAbility::new)
			.setIcon(ModResources.TRION_BODY)
			.addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.emotion_perception.desc"))
			.setUnlockCheck(entity -> canUnlock(entity, SideEffectType.EMOTION_PERCEPTION))
			.build("fightingstyles");

	public EmotionPerceptionPassiveAbility(AbilityCore<EmotionPerceptionPassiveAbility> core)
	{
		super(core);
		this.addDuringPassiveEvent(this::duringPassive);
		// Every effect below lasts 40 ticks, twice this rate, so they stay active between runs.
		this.setTickRate(20);
	}

	private void duringPassive(LivingEntity entity)
	{
		Player player = getPlayer(entity);
		// The method returns early when there is no player or the level flag is set.
		if (player == null || player.m_9236_().f_46443_)
		{
			return;
		}

		// The list is collected so that its size can drive the thresholds below, rather than just
		// checking whether any hostile exists.
		List<LivingEntity> hostiles = TrionHelper.getNearbyTargets(player, player.m_20182_(), 12.0D).stream().filter(target -> TrionHelper.isHostile(player, target)).toList();
		if (hostiles.isEmpty())
		{
			return;
		}

		// For example, 2 hostiles give amplifier 0 and 3 give amplifier 1.
		int speedAmplifier = hostiles.size() >= 3 ? 1 : 0;
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, speedAmplifier, false, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, false, false, false));
		// This third effect needs one more hostile than the amplifier step: 3 hostiles don't
		// trigger it, 4 do.
		if (hostiles.size() >= 4)
		{
			player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 40, 0, false, false, false));
		}

		// The 60-tick spacing is a multiple of the 20-tick rate, so on runs that land on it the
		// burst fires at most once every 60 ticks.
		if (player.f_19797_ % 60 == 0 && player.m_9236_() instanceof ServerLevel level)
		{
			TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 4);
		}
	}
}
