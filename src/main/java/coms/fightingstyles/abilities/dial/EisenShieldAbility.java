/*
 * Implements a timed shield that spends an Eisen Dial when it starts and absorbs up to MAX_HITS
 * hits. Using it only triggers the continuous component. Its start event consumes the dial, resets
 * the hit counter, sets the duration limit and shows the body overlay. Its end event resets the
 * counter, starts the cooldown and hides the overlay. hitsRemaining is per-instance state shared
 * by these events and onDamageTaken, which takes one hit per call while continuity is active and
 * stops continuity once the count reaches zero.
 */
package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import java.awt.Color;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * Eisen Shield - Uses a dial to create an iron cloud barrier.
 * Blocks incoming attacks until it breaks or times out.
 */
public class EisenShieldAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation(
        "fightingstyles",
        "textures/abilities/eisen_shield.png"
    );

    // Config
    private static final int MAX_HITS = 5;
    /**
     * In ticks; passed to setThresholdTime on each start and to the tooltip.
     */
    private static final float MAX_DURATION = 200.0f; // 10 seconds
    private static final float COOLDOWN_TICKS = 160.0f; // 8 seconds

    /**
     * Semi-transparent grey tint with alpha 150 of 255, drawn on the body part.
     */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setOverlayPart(AbilityOverlay.OverlayPart.BODY)
            .setColor(new Color(200, 200, 210, 150))
            .build();

    public static final AbilityCore<EisenShieldAbility> INSTANCE =
        new AbilityCore.Builder<>(
            "eisen_shield",
            "eisen_shield",
            AbilityCategory.STYLE,
            EisenShieldAbility::new
        )
            .setIcon(ICON)
            .addDescriptionLine("Creates an iron cloud shield using an Eisen Dial. Blocks incoming damage for a limited time.")
            .addAdvancedDescriptionLine(
                AbilityDescriptionLine.NEW_LINE,
                CooldownComponent.getTooltip(COOLDOWN_TICKS),
                ContinuousComponent.getTooltip(MAX_DURATION)
            )
            // Training path: Technology (index 3)
            .setNodeFactories(
                entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.EISEN_SHIELD, 3, -22f, -9f, ModAbilities.FLAME_WAVE)
            )
            .build("fightingstyles");

    /**
     * The start, tick and end events are wired here, and the component only takes effect once the
     * constructor registers it through addComponents.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::onStartContinuity)
            .addTickEvent(this::duringContinuity)
            .addEndEvent(this::onEndContinuity);
    private final SkinOverlayComponent skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);

    /**
     * Counts down as hits land; reset to MAX_HITS at both start and end, so a new activation never
     * inherits a spent count.
     */
    private int hitsRemaining = MAX_HITS;

    public EisenShieldAbility(AbilityCore<EisenShieldAbility> core) {
        super(core);

        this.addComponents(this.continuousComponent, this.skinOverlayComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private Item getRequiredDial() {
        return ModBlocks.EISEN_DIAL.get().m_5456_();
    }

    /**
     * Non-players pass without a dial, and onStartContinuity also skips consumption for them.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return AbilityUseResult.success();
        }

        if (!DialHelper.hasDial(player, getRequiredDial())) {
            return AbilityUseResult.fail(ModI18n.NO_DIAL);
        }

        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // The cooldown is not started here but in onEndContinuity, so it begins when the shield
        // drops rather than when it is raised.
        this.continuousComponent.triggerContinuity(entity);
    }

    private void onStartContinuity(LivingEntity entity, IAbility ability) {
        if (entity instanceof Player player) {
            // If the dial cannot be consumed, continuity is stopped before the counter, threshold
            // or overlay are set.
            if (!DialHelper.tryConsumeDial(player, getRequiredDial())) {
                this.continuousComponent.stopContinuity(entity);
                return;
            }
        }

        this.hitsRemaining = MAX_HITS;
        // Caps the shield at 200 ticks even if fewer than MAX_HITS hits land.
        this.continuousComponent.setThresholdTime(entity, MAX_DURATION);
        this.skinOverlayComponent.showAll(entity);
    }

    /**
     * Nothing runs per tick; the threshold time and hit exhaustion are what bring the shield down.
     */
    private void duringContinuity(LivingEntity entity, IAbility ability) {
    }

    /**
     * Resets the counter for the next activation and starts the 160-tick cooldown from the moment
     * the shield ends.
     */
    private boolean onEndContinuity(LivingEntity entity, IAbility ability) {
        this.hitsRemaining = MAX_HITS;
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
        this.skinOverlayComponent.hideAll(entity);
        return true;
    }

    /**
     * Check if the shield is active.
     */
    public boolean isShieldActive() {
        // Needs the component running and at least one hit left.
        return this.continuousComponent.isContinuous() && this.hitsRemaining > 0;
    }

    /**
     * Get remaining hits
     */
    public int getHitsRemaining() {
        return this.hitsRemaining;
    }

    /**
     * Called when shield takes damage
     */
    public boolean onDamageTaken(Player player, float damage) {
        // Returns false when the shield is down, so the damage was not absorbed; otherwise each
        // call counts as one hit whatever the damage amount. With 1 hit left, the call drops it to
        // 0, stops continuity and still returns true, so that last hit is blocked too.
        if (!this.continuousComponent.isContinuous()) {
            return false;
        }

        this.hitsRemaining--;
        if (this.hitsRemaining <= 0) {
            this.continuousComponent.stopContinuity(player);
        }

        return true;
    }
}
