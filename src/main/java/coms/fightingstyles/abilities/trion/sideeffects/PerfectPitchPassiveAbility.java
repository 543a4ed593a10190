/*
 * Defines the Perfect Pitch passive as a registered AbilityCore with the DIAL_PASSIVE icon and a
 * translated description. Its unlock check passes only for a Trion-style player whose side effect
 * is PERFECT_PITCH. The constructor adds nothing beyond the base.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.init.ModResources;

import net.minecraft.network.chat.Component;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class PerfectPitchPassiveAbility extends TrionSideEffectPassiveAbility {

    /**
     * Shares the DIAL_PASSIVE icon with Enhanced Memory, so only the name and description tell the
     * two apart in the menu.
     */
    public static final AbilityCore<PerfectPitchPassiveAbility> INSTANCE = new AbilityCore.Builder<>("perfect_pitch", "Perfect Pitch", AbilityCategory.STYLE, AbilityType.PASSIVE, PerfectPitchPassiveAbility::new)
            .setIcon(ModResources.DIAL_PASSIVE)
            .addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.perfect_pitch.desc"))
            .setUnlockCheck(entity -> canUnlock(entity, SideEffectType.PERFECT_PITCH))
            .build("fightingstyles");

    /**
     * AbilityCore invokes this via the method reference; no events or tick rate are set here.
     */
    public PerfectPitchPassiveAbility(AbilityCore<PerfectPitchPassiveAbility> core) {
        super(core);
    }
}
