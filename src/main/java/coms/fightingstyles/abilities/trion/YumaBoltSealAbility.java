/*
 * Defines a one-shot bolt seal action tied to the Yuma black trigger. The usability check is
 * delegated to YumaTriggerHelper with the trion cost. On use, YumaSealHelper first tries to fire
 * the bolt. Trion is consumed only if that succeeds, and the cooldown adjusted by TrionHelper and
 * the hand swing follow only when both steps succeed.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.YumaSealHelper;
import coms.fightingstyles.api.YumaTriggerHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class YumaBoltSealAbility extends Ability {
    /**
     * Used by the usability check, by consumption on use and by the tooltip cost line, so one edit
     * changes all three together.
     */
    private static final int TRION_COST = 20;
    /**
     * Base cooldown before TrionHelper.getAdjustedCooldown changes it. The tooltip shows this
     * unadjusted value.
     */
    private static final int COOLDOWN_TICKS = 85;
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/flame_beam.png");

    /**
     * Registration entry. Its description lines give the bolt text, the suit requirement, the Yuma
     * trigger's hand note and the trion cost.
     */
    public static final AbilityCore<YumaBoltSealAbility> INSTANCE = new AbilityCore.Builder<>(
            "yuma_seal_bolt",
            "yuma_seal_bolt",
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            YumaBoltSealAbility::new
    )
            .setIcon(ICON)
            .addDescriptionLine(
                    Component.m_237115_("ability.fightingstyles.yuma_seal_bolt.desc"),
                    Component.m_237115_("ability.fightingstyles.yuma_suit_required.desc"),
                    Component.m_237115_(TriggerItem.Type.YUMA_BLACK_TRIGGER.getAbilityHandDescriptionKey()),
                    Component.m_237110_("tooltip.fightingstyles.trion_cost", TRION_COST)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN_TICKS)
            )
            .build("fightingstyles");

    public YumaBoltSealAbility(AbilityCore<YumaBoltSealAbility> abilityCore) {
        super(abilityCore);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * All gating, including whether the cost of 20 is affordable, is done by
     * YumaTriggerHelper.canUseSealAbility.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        return YumaTriggerHelper.canUseSealAbility(entity, TRION_COST);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Needs both a Player and a server level. Otherwise the use does nothing and starts no
        // cooldown.
        if (!(entity instanceof Player player) || !(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // A failed bolt returns before any trion is spent or any cooldown starts.
        if (!YumaSealHelper.useBoltSeal(level, player)) {
            return;
        }

        if (!TrionHelper.consumeTrion(player, TRION_COST)) {
            return;
        }

        // The base 85 ticks go through TrionHelper.getAdjustedCooldown, and startCooldown receives
        // the adjusted value.
        this.cooldownComponent.startCooldown(entity, TrionHelper.getAdjustedCooldown(player, COOLDOWN_TICKS));
        // Swings whichever hand TriggerLoadoutHelper reports for the Yuma black trigger, rather
        // than a fixed main hand.
        player.m_6674_(TriggerLoadoutHelper.getTriggerUseHand(player, TriggerItem.Type.YUMA_BLACK_TRIGGER));
    }
}
