/*
 * Runs the Borboros trigger as a continuous ability that drains trion every second while active.
 * The constructor passes the drain, cooldown and a body overlay to
 * AbstractContinuousTriggerAbility and registers three tracked effects. On start, a server-side
 * player hits every nearby target once with scaled damage and the f_19614_ effect. Each tick it
 * refreshes the three tracked effects on the user, and on ticks where the counter is a multiple of
 * 20 it reapplies f_19614_ to hostile targets nearby.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.awt.Color;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class BorborosTriggerAbility extends AbstractContinuousTriggerAbility
{
    private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.BORBOROS;
    /**
     * Shown in the tooltip as the per-second drain and passed to the base class as the drain
     * amount.
     */
    private static final int TRION_DRAIN_PER_SECOND = 6;

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");
    /**
     * The colour is translucent, with an alpha of 118 out of 255, and is drawn over the body part
     * of the overlay.
     */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setOverlayPart(AbilityOverlay.OverlayPart.BODY)
            .setColor(new Color(88, 133, 56, 118))
            .build();

    /**
     * Uses the trigger type's id for both registry names. The cooldown in the advanced tooltip
     * comes from the trigger type, as in the constructor.
     */
    public static final AbilityCore<BorborosTriggerAbility> INSTANCE = new AbilityCore.Builder<>(TRIGGER_TYPE.getId(),
            TRIGGER_TYPE.getId(),
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            BorborosTriggerAbility::new
    )
            .setIcon(ICON)
            .addDescriptionLine(Component.m_237115_(TRIGGER_TYPE.getAbilityDescriptionKey()))
            .addDescriptionLine(Component.m_237115_("ability.fightingstyles.trigger_register_requirement"))
            .addDescriptionLine(Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()))
            .addDescriptionLine(Component.m_237110_("tooltip.fightingstyles.trion_drain_per_second", TRION_DRAIN_PER_SECOND))
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> Component.m_237115_("ability.fightingstyles.borboros_mode.desc"),
                    CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks())
            )
            .build("fightingstyles");

    public BorborosTriggerAbility(AbilityCore<BorborosTriggerAbility> core)
    {
        super(core, TRIGGER_TYPE, TRION_DRAIN_PER_SECOND, TRIGGER_TYPE.getCooldownTicks(), OVERLAY);
        // The effects tracked here are exactly the three that onContinuousTick applies.
        this.trackContinuousEffects(MobEffects.f_19606_, MobEffects.f_19596_, MobEffects.f_19607_);
    }

    @Override
    protected boolean onContinuousStart(LivingEntity entity, IAbility ability)
    {
        // Client side or a non-player user skips the damage pulse but still returns true, so the
        // start is not refused here.
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player))
            return true;

        List<LivingEntity> targets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 5.0D);
        for (LivingEntity target : targets)
        {
            // Damage is 9.0 scaled by TrionHelper.scaleDamage for this player. It is credited to
            // the player through m_269075_, and every target within 5.0 blocks is hit, hostile or
            // not.
            target.m_6469_(player.m_269291_().m_269075_(player), TrionHelper.scaleDamage(player, 9.0F));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 0));
        }

        return true;
    }

    @Override
    protected void onContinuousTick(LivingEntity entity, IAbility ability)
    {
        // These run before the side and player checks, so every caller on both sides gets the
        // effects refreshed for 25 ticks at amplifiers 2, 1 and 0.
        this.applyContinuousEffect(entity, MobEffects.f_19606_, 25, 2);
        this.applyContinuousEffect(entity, MobEffects.f_19596_, 25, 1);
        this.applyContinuousEffect(entity, MobEffects.f_19607_, 25, 0);

        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player))
            return;

        if (entity.f_19797_ % 20 != 0)
            return;

        // Uses a smaller 4.5 block radius than the opening pulse, and keeps only targets that
        // TrionHelper.isHostile accepts.
        List<LivingEntity> targets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 4.5D).stream()
                .filter(TrionHelper::isHostile)
                .toList();
        for (LivingEntity target : targets)
        {
            // Gives f_19614_ for 60 ticks at amplifier 0, shorter than the 80 ticks from the
            // opening pulse.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
        }
    }
}
