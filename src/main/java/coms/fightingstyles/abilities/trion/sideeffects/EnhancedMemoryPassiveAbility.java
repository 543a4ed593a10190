/*
 * Defines the Enhanced Memory passive as an AbilityCore with an icon, a translated description
 * line and an unlock check. The check passes only for a player whose Trion side effect resolves to
 * ENHANCED_MEMORY. The constructor registers no passive events of its own.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.init.ModResources;

import net.minecraft.network.chat.Component;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class EnhancedMemoryPassiveAbility extends TrionSideEffectPassiveAbility {

    /**
     * INSTANCE is the single core for this passive. The unlock lambda hands the entity and the
     * required type to canUnlock, which may assign a side effect on first check.
     */
    public static final AbilityCore<EnhancedMemoryPassiveAbility> INSTANCE = new AbilityCore.Builder<>("enhanced_memory", "Enhanced Memory", AbilityCategory.STYLE, AbilityType.PASSIVE, EnhancedMemoryPassiveAbility::new)
            .setIcon(ModResources.DIAL_PASSIVE)
            .addDescriptionLine(Component.m_237115_("sideeffect.fightingstyles.enhanced_memory.desc"))
            .setUnlockCheck(entity -> canUnlock(entity, SideEffectType.ENHANCED_MEMORY))
            .build("fightingstyles");

    /**
     * AbilityCore calls this through EnhancedMemoryPassiveAbility::new, forwarding its core
     * unchanged to the shared base.
     */
    public EnhancedMemoryPassiveAbility(AbilityCore<EnhancedMemoryPassiveAbility> core) {
        super(core);
    }
}
