/*
 * Follows the same continuous-trigger pattern as Full Arms, but with four effects and a red body
 * overlay. While active it drains 4 trion per second through the base class and reapplies its
 * effects on each continuous tick. Two of its effects are the same ones Full Arms applies, so the
 * two triggers partly overlap.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.items.triggers.TriggerItem;

import java.awt.Color;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class GeistTriggerAbility extends AbstractContinuousTriggerAbility {

    private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.GEIST;
    /**
     * A single constant feeds both the tooltip and the base class, so the displayed drain matches
     * the one actually passed on.
     */
    private static final int TRION_DRAIN_PER_SECOND = 4;
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/wip.png");
    /**
     * Red overlay with alpha 120 out of 255, slightly more opaque than the Full Arms tint at 112.
     */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setOverlayPart(AbilityOverlay.OverlayPart.BODY)
            .setColor(new Color(165, 48, 68, 120))
            .build();

    public static final AbilityCore<GeistTriggerAbility> INSTANCE = new AbilityCore.Builder<GeistTriggerAbility>(
            TRIGGER_TYPE.getId(),
            TRIGGER_TYPE.getId(),
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            GeistTriggerAbility::new)
            .setIcon(ICON)
            .addDescriptionLine(
                    Component.m_237115_(TRIGGER_TYPE.getAbilityDescriptionKey()),
                    Component.m_237115_("ability.fightingstyles.trigger_register_requirement"),
                    Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()),
                    Component.m_237110_("tooltip.fightingstyles.trion_drain_per_second", TRION_DRAIN_PER_SECOND)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, abilityCore) -> Component.m_237115_("ability.fightingstyles.geist_mode.desc"),
                    CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks())
            )
            .build("fightingstyles");

    public GeistTriggerAbility(AbilityCore<GeistTriggerAbility> core) {
        super(core, TRIGGER_TYPE, TRION_DRAIN_PER_SECOND, TRIGGER_TYPE.getCooldownTicks(), OVERLAY);
        // The four tracked effects match the four applied in onContinuousTick; keep the two lists
        // in step when changing either one.
        this.trackContinuousEffects(MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19606_, MobEffects.f_19613_);
    }

    @Override
    protected void onContinuousTick(LivingEntity entity, IAbility ability) {
        // Each tick reapplies all four effects. The first two take a last argument of 1, and the
        // last two take 0.
        this.applyContinuousEffect(entity, MobEffects.f_19600_, 25, 1);
        this.applyContinuousEffect(entity, MobEffects.f_19596_, 25, 1);
        this.applyContinuousEffect(entity, MobEffects.f_19606_, 25, 0);
        this.applyContinuousEffect(entity, MobEffects.f_19613_, 25, 0);
    }
}
