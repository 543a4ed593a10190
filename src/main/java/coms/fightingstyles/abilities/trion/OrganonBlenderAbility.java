/*
 * Defines Organon Blender as a trigger technique. The base class receives the Organon type, a cost
 * of 34 trion and a 90-tick cooldown, and performTechnique hands the actual effect to the Organon
 * trigger item in BLENDER mode. It is the most expensive of the three Organon techniques, ahead of
 * Storm at 26 and Impale at 22.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class OrganonBlenderAbility extends AbstractTriggerTechniqueAbility {

    private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.ORGANON;
    /**
     * The same constant feeds the tooltip and the base class, so the displayed cost matches the
     * value passed to super.
     */
    private static final int TRION_COST = 34;
    /**
     * 90 ticks is 4.5 seconds at Minecraft's usual 20 ticks per second; the value also appears in
     * the advanced tooltip.
     */
    private static final int COOLDOWN_TICKS = 90;
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");

    public static final AbilityCore<OrganonBlenderAbility> INSTANCE = new AbilityCore.Builder<OrganonBlenderAbility>(
            "organon_blender",
            "organon_blender",
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            OrganonBlenderAbility::new)
            .setIcon(ICON)
            .addDescriptionLine(
                    Component.m_237115_("ability.fightingstyles.organon_blender.desc"),
                    Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()),
                    Component.m_237110_("tooltip.fightingstyles.trion_cost", TRION_COST)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN_TICKS)
            )
            .build("fightingstyles");

    public OrganonBlenderAbility(AbilityCore<OrganonBlenderAbility> core) {
        super(core, TRIGGER_TYPE, TRION_COST, COOLDOWN_TICKS);
    }

    @Override
    protected boolean performTechnique(ServerLevel level, Player player) {
        // The item's boolean is returned unchanged, so whether the use counts as performed depends
        // entirely on the item's BLENDER handling.
        return this.getTriggerItem().useOrganonFromAbility(level, player, TriggerItem.OrganonMode.BLENDER);
    }
}
