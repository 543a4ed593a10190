/*
 * Defines the Seeing Through Lies passive. On each run it scans within 22 blocks for hostile
 * entities that are hidden from the player in one of three ways. When any are found, the player
 * gets one effect and each such target gets another. On every 60th tick count it also spawns a
 * Trion burst. The unlock check requires the SEEING_THROUGH_LIES side effect, and all work is
 * skipped on levels that report f_46443_.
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

public class SeeingThroughLiesPassiveAbility extends TrionSideEffectPassiveAbility {

    public static final AbilityCore<SeeingThroughLiesPassiveAbility> INSTANCE = new AbilityCore.Builder<>("seeing_through_lies", "Seeing Through Lies", AbilityCategory.STYLE, AbilityType.PASSIVE, SeeingThroughLiesPassiveAbility::new)
            .setIcon(ModResources.TRION_LOADOUT)
            .addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.seeing_through_lies.desc"))
            .setUnlockCheck(entity -> canUnlock(entity, SideEffectType.SEEING_THROUGH_LIES))
            .build("fightingstyles");

    public SeeingThroughLiesPassiveAbility(AbilityCore<SeeingThroughLiesPassiveAbility> core) {
        super(core);
        this.addDuringPassiveEvent(this::duringPassive);
        // A tick rate of 20 pairs with the 90- and 70-tick effect durations below, letting each
        // scan renew them while targets stay matched.
        this.setTickRate(20.0F);
    }

    private void duringPassive(LivingEntity entity) {
        Player player = getPlayer(entity);
        // Non-players and levels with f_46443_ set end the run before any scan.
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        // getNearbyTargets supplies entities within radius 22 of the player's position. After the
        // isHostile filter, a target stays if any one of these holds: m_20145_ is true, m_6047_ is
        // true, or m_142582_ from the player fails.
        List<LivingEntity> deceptiveTargets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 22.0).stream()
                .filter(target -> TrionHelper.isHostile(player, target))
                .filter(target -> target.m_20145_() || target.m_6047_() || !player.m_142582_(target))
                .toList();

        // With no matches the run ends early, so neither effect is refreshed and the burst is
        // skipped even on a multiple of 60.
        if (deceptiveTargets.isEmpty()) {
            return;
        }

        // The player's effect runs 90 ticks, outlasting the targets' 70, so it can linger after
        // the last target drops out.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 90, 0, false, false, false));

        for (LivingEntity deceptiveTarget : deceptiveTargets) {
            // Every matched target is marked separately, each with a fresh 70-tick, amplifier-0
            // instance and all display flags off.
            deceptiveTarget.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 70, 0, false, false, false));
        }

        // The burst needs both f_19797_ divisible by 60 and a ServerLevel. For example, a run at
        // tick count 120 spawns it while one at 130 does not. It is placed 1 block above the
        // player's position with count argument 4.
        if (player.f_19797_ % 60 == 0 && player.m_9236_() instanceof ServerLevel level) {
            TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0, 1.0, 0.0), 4);
        }
    }
}
