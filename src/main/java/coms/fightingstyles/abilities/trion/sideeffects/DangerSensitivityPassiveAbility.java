/*
 * Gives the player two effects for 24 ticks whenever danger is close, and sometimes a Trion burst.
 * Danger means either a hostile target within 8 blocks, as reported by TrionHelper, or a
 * projectile within a box 6 blocks larger than the player's bounding box. The passive runs at a
 * tick rate of 10, so the 24-tick effects overlap from one run to the next while danger remains. A
 * burst is added only when the player's f_19797_ counter is a multiple of 40.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.init.ModResources;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class DangerSensitivityPassiveAbility extends TrionSideEffectPassiveAbility
{
	public static final AbilityCore<DangerSensitivityPassiveAbility> INSTANCE = new AbilityCore.Builder<>("danger_sensitivity", "Danger Sensitivity", AbilityCategory.STYLE, AbilityType.PASSIVE, DangerSensitivityPassiveAbility::new)
			.setIcon(ModResources.TRION_BODY)
			.addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.danger_sensitivity.desc"))
			.setUnlockCheck(entity -> canUnlock(entity, SideEffectType.DANGER_SENSITIVITY))
			.build("fightingstyles");

	public DangerSensitivityPassiveAbility(AbilityCore<DangerSensitivityPassiveAbility> core)
	{
		super(core);
		this.addDuringPassiveEvent(this::duringPassive);
		// The 24-tick effects applied below are longer than this rate of 10, so they chain without
		// a gap.
		this.setTickRate(10);
	}

	private void duringPassive(LivingEntity entity)
	{
		Player player = getPlayer(entity);
		// Without a player, or with the level flag set, the method returns before any scanning.
		if (player == null || player.m_9236_().f_46443_)
		{
			return;
		}

		// The radius-8 candidates come from getNearbyTargets. Only those that
		// TrionHelper.isHostile marks as hostile count.
		boolean hostileNearby = TrionHelper.getNearbyTargets(player, player.m_20182_(), 8.0D).stream().anyMatch(target -> TrionHelper.isHostile(player, target));
		// A projectile counts only if m_6084_ is true and its m_19749_ is not the player, which
		// keeps the player's own projectiles out.
		boolean projectileNearby = !player.m_9236_().m_6443_(Projectile.class, player.m_20191_().m_82400_(6.0D), projectile -> projectile.m_6084_() && projectile.m_19749_() != player).isEmpty();
		// Either kind of danger is enough. With neither, no effect is applied.
		if (!hostileNearby && !projectileNearby)
		{
			return;
		}

		// This first effect uses amplifier 1 and the second below uses amplifier 0, both for 24
		// ticks.
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 24, 1, false, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 24, 0, false, false, false));
		// The passive runs every 10 ticks but this check uses 40, so the burst only fires on runs
		// where the counter lands on a multiple of 40.
		if (player.f_19797_ % 40 == 0 && player.m_9236_() instanceof ServerLevel level)
		{
			TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 3);
		}
	}
}
