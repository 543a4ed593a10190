/*
 * Declares a passive style ability with no behaviour of its own, plus a static helper that formats
 * a player's dial conservation chance for display. The chance and the upgrade flag both come from
 * DialHelper; this class only presents them.
 */
package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.init.ModResources;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

/**
 * Dial Conservation - Passive ability
 * 
 * - Chance to conserve a dial after use (upgradable, via DialHelper)
 */
public class DialConservationAbility extends Ability {
    
    /**
     * Registered as AbilityType.PASSIVE with no node factories, checks or use events, so the
     * ability object itself triggers nothing.
     */
    public static final AbilityCore<DialConservationAbility> INSTANCE =
        new AbilityCore.Builder<>(
            "dial_conservation",
            "dial_conservation",
            AbilityCategory.STYLE,
            AbilityType.PASSIVE,
            DialConservationAbility::new
        )
        .setIcon(ModResources.DIAL_PASSIVE)
        .addDescriptionLine("Passive ability. " +
           "You have a chance to conserve dials when using abilities.")
        .build("fightingstyles");
    
    public DialConservationAbility(AbilityCore<DialConservationAbility> core) {
        super(core);
    }
    
    /**
     * Get conservation info for display
     */
    public static Component getConservationInfo(Player player) {
        // DialHelper gives a fraction, scaled here to a percentage; %.0f rounds half up, so 0.125
        // becomes 12.5 and prints as 13%.
        float chance = DialHelper.getConservationChance(player) * 100f;
        boolean upgraded = DialHelper.hasUpgradedConservation(player);
        
        String text = String.format("Dial Conservation: %.0f%%", chance);
        if (upgraded) {
            text += " (Upgraded)";
        }
        // Upgraded players get gold text with the suffix, others plain green.
        return Component.m_237113_(text).m_130940_(upgraded ? ChatFormatting.GOLD : ChatFormatting.GREEN);
    }
}
