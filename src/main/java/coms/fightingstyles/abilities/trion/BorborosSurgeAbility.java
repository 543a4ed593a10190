/*
 * Defines an action ability that spends trion to fire the Borboros trigger in surge mode, built
 * the same way as the bulwark technique. AbstractTriggerTechniqueAbility receives the BORBOROS
 * trigger type, a 20 trion cost and a 60 tick cooldown. canUseTechnique runs the shared
 * form-ability check with that cost, and performTechnique forwards to the trigger item with
 * BorborosMode.SURGE.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.BorborosTriggerHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class BorborosSurgeAbility extends AbstractTriggerTechniqueAbility
{
    /**
     * Ties the technique to the Borboros trigger item and supplies the hand-description key shown
     * in the tooltip.
     */
    private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.BORBOROS;
    /**
     * Shared by the usability check and the cost tooltip; changing it changes both together.
     */
    private static final int TRION_COST = 20;
    /**
     * 60 ticks is three seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 60;

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");

    /**
     * Registered as "borboros_surge". Cost and cooldown lines are built from the constants above
     * rather than written into the language keys.
     */
    public static final AbilityCore<BorborosSurgeAbility> INSTANCE = new AbilityCore.Builder<>("borboros_surge",
            "borboros_surge",
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            BorborosSurgeAbility::new
    )
            .setIcon(ICON)
            .addDescriptionLine(Component.m_237115_("ability.fightingstyles.borboros_surge.desc"))
            .addDescriptionLine(Component.m_237115_("ability.fightingstyles.borboros_form_required.desc"))
            .addDescriptionLine(Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()))
            .addDescriptionLine(Component.m_237110_("tooltip.fightingstyles.trion_cost", TRION_COST))
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .build("fightingstyles");

    public BorborosSurgeAbility(AbilityCore<BorborosSurgeAbility> core)
    {
        super(core, TRIGGER_TYPE, TRION_COST, COOLDOWN_TICKS);
    }

    /**
     * Delegates entirely to BorborosTriggerHelper.canUseFormAbility, passing the surge cost.
     */
    @Override
    protected AbilityUseResult canUseTechnique(LivingEntity entity, IAbility ability)
    {
        return BorborosTriggerHelper.canUseFormAbility(entity, TRION_COST);
    }

    /**
     * Forwards the boolean result of useBorborosFromAbility in SURGE mode on the item returned by
     * getTriggerItem.
     */
    @Override
    protected boolean performTechnique(ServerLevel level, Player player)
    {
        return this.getTriggerItem().useBorborosFromAbility(level, player, TriggerItem.BorborosMode.SURGE);
    }
}
