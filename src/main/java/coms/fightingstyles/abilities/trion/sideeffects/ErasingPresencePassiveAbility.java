/*
 * Defines the Erasing Presence passive, whose periodic callback gives a player two short, hidden
 * status effects while they are in one movement state. The core's unlock check requires the
 * ERASING_PRESENCE side effect. The constructor hooks duringPassive and sets a tick rate of 5.
 * duringPassive exits for non-players, on a level whose f_46443_ is set, and outside the required
 * movement state.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class ErasingPresencePassiveAbility extends TrionSideEffectPassiveAbility {

    /**
     * Unlike its sibling passives, this one uses its own texture path under the fightingstyles
     * namespace instead of a ModResources constant.
     */
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/smoke.png");

    public static final AbilityCore<ErasingPresencePassiveAbility> INSTANCE = new AbilityCore.Builder<>("erasing_presence", "Erasing Presence", AbilityCategory.STYLE, AbilityType.PASSIVE, ErasingPresencePassiveAbility::new)
            .setIcon(ICON)
            .addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.erasing_presence.desc"))
            .setUnlockCheck(entity -> canUnlock(entity, SideEffectType.ERASING_PRESENCE))
            .build("fightingstyles");

    public ErasingPresencePassiveAbility(AbilityCore<ErasingPresencePassiveAbility> core) {
        super(core);
        this.addDuringPassiveEvent(this::duringPassive);
        // Effects last 20 ticks, so each run that applies them renews them before they lapse.
        this.setTickRate(5.0F);
    }

    private void duringPassive(LivingEntity entity) {
        Player player = getPlayer(entity);
        // A non-player entity or a level reporting f_46443_ stops the run, so effects are only
        // added where that flag is clear.
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        // Both conditions must hold together: m_6047_ true and m_20142_ false. If either fails, no
        // effect is added and any earlier one simply runs out.
        if (!player.m_6047_() || player.m_20142_()) {
            return;
        }

        // Both instances use amplifier 0, and all three flags are false, so no particles or icon
        // show.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 20, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 0, false, false, false));
    }
}
