/*
 * Grants three fixed attribute modifiers as a passive bonus. It is gated by a predicate that holds
 * only for a player whose trigger is switched on with Organon as the active trigger. The modifiers
 * are registered once in the constructor, and the predicate is exposed through getCheck.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveStatBonusAbility;

public class OrganonBladePassiveAbility extends PassiveStatBonusAbility {

    /**
     * Fixed UUIDs give each modifier the same identity on every instance; changing one turns it
     * into a different modifier from any copy already applied.
     */
    private static final UUID DAMAGE_UUID = UUID.fromString("3a0f965a-9b97-4c17-a8e0-8db4927cb01f");
    private static final UUID SPEED_UUID = UUID.fromString("3d847d87-7c1a-4cc7-a85c-8c0140dcab8d");
    private static final UUID MOVE_UUID = UUID.fromString("d8e8b804-d0bc-447e-8d97-54948ae38fe2");
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");
    /**
     * Non-player entities always fail the check. A player passes only when the trigger is switched
     * on and Organon is also the active trigger.
     */
    private static final Predicate<LivingEntity> ORGANON_CHECK = entity -> {
        if (!(entity instanceof Player player)) {
            return false;
        }

        return TriggerLoadoutHelper.isTriggerOnActive(player)
                && TriggerLoadoutHelper.isActiveTrigger(player, TriggerItem.Type.ORGANON);
    };

    public static final AbilityCore<OrganonBladePassiveAbility> INSTANCE = new AbilityCore.Builder<OrganonBladePassiveAbility>(
            "organon_blades",
            "organon_blades",
            AbilityCategory.STYLE,
            AbilityType.PASSIVE,
            OrganonBladePassiveAbility::new)
            .setIcon(ICON)
            .addDescriptionLine(
                    Component.m_237115_("ability.fightingstyles.organon_blades.desc"),
                    Component.m_237115_("ability.fightingstyles.trigger_holder_access")
            )
            .build("fightingstyles");

    public OrganonBladePassiveAbility(AbilityCore<OrganonBladePassiveAbility> core) {
        super(core);
        // Flat additions: 2.0 here and 0.25 on the next line are added to the attribute's value.
        this.pushStaticAttribute(Attributes.f_22281_, new AttributeModifier(DAMAGE_UUID, "Organon blade pressure", 2.0, AttributeModifier.Operation.ADDITION));
        this.pushStaticAttribute(Attributes.f_22283_, new AttributeModifier(SPEED_UUID, "Organon blade tempo", 0.25, AttributeModifier.Operation.ADDITION));
        // MULTIPLY_TOTAL scales the final value by 1 + 0.06, so a value of 0.1 becomes 0.106.
        this.pushStaticAttribute(Attributes.f_22279_, new AttributeModifier(MOVE_UUID, "Organon blade drift", 0.06, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * Returns the shared static predicate, so every instance is gated by the same Organon check.
     */
    public Predicate<LivingEntity> getCheck() {
        return ORGANON_CHECK;
    }
}
