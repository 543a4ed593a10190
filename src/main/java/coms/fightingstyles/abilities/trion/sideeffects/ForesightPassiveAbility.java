/*
 * Defines the Foresight passive, which has a core, an icon, a translated description and an unlock
 * check. Unlocking succeeds only when the player's resolved side effect is FORESIGHT. No passive
 * events are added, so the class mainly carries the side-effect marker.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.init.ModResources;

import net.minecraft.network.chat.Component;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class ForesightPassiveAbility extends TrionSideEffectPassiveAbility {

    /**
     * setUnlockCheck delegates to canUnlock, which returns false for non-players and for players
     * without the Trion style.
     */
    public static final AbilityCore<ForesightPassiveAbility> INSTANCE = new AbilityCore.Builder<>("foresight", "Foresight", AbilityCategory.STYLE, AbilityType.PASSIVE, ForesightPassiveAbility::new)
            .setIcon(ModResources.TRION_BLACK_TRIGGER)
            .addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.foresight.desc"))
            .setUnlockCheck(entity -> canUnlock(entity, SideEffectType.FORESIGHT))
            .build("fightingstyles");

    /**
     * Passes the core straight to the base class, adding no tick rate or callbacks.
     */
    public ForesightPassiveAbility(AbilityCore<ForesightPassiveAbility> core) {
        super(core);
    }
}
