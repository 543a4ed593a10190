/*
 * Dark King aura toggle that keeps a timed continuous state while a body overlay is shown. Using
 * it while the aura is inactive starts it for 220 ticks, and using it while active stops it early.
 * While it runs, each tick emits particles, and once every 20 ticks it weakens nearby monsters
 * that are low on health or weak. When continuity ends, the overlay is hidden and the cooldown
 * begins. Its getters report the aura flag, damage multiplier and knockback bonus for other code
 * to read.
 */
package coms.fightingstyles.abilities.darkking;

import coms.fightingstyles.api.DarkKingHelper;

import java.awt.Color;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;

public class ConquerorsModeAbility extends Ability
{
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");
    private static final float DURATION_TICKS = 220.0F;
    private static final float COOLDOWN_TICKS = 520.0F;
    private static final float DAMAGE_MULTIPLIER = 1.35F;
    private static final float KNOCKBACK_BONUS = 0.45F;
    private static final float INTIMIDATION_RADIUS = 5.0F;
    /**
     * A dark purple tint with alpha 135, so the body stays partly visible under the overlay.
     */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setOverlayPart(AbilityOverlay.OverlayPart.BODY)
            .setColor(new Color(35, 18, 45, 135))
            .build();

    public static final AbilityCore<ConquerorsModeAbility> INSTANCE = new AbilityCore.Builder<ConquerorsModeAbility>("dark_king_conquerors_mode", "dark_king_conquerors_mode", AbilityCategory.STYLE, AbilityType.ACTION, ConquerorsModeAbility::new)
            .setIcon(ConquerorsModeAbility.ICON)
            .addDescriptionLine("Enter a brief aura state that empowers your strikes and suppresses weak enemies nearby.")
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), ContinuousComponent.getTooltip(DURATION_TICKS))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .build("fightingstyles");

    /**
     * Start, tick and end handlers hang off this component, so the aura's whole lifetime runs
     * through it, not through the use event.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::onStart)
            .addTickEvent(this::onTick)
            .addEndEvent(this::onEnd);
    private final SkinOverlayComponent overlayComponent = new SkinOverlayComponent(this, OVERLAY);

    public ConquerorsModeAbility(AbilityCore<ConquerorsModeAbility> core)
    {
        super(core);
        this.addComponents(this.continuousComponent, this.overlayComponent);
        this.addCanUseCheck(DarkKingHelper::canUseDarkKingSwordAbility);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Use acts as a toggle: a second use while active ends the aura early rather than restarting
     * the timer.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        this.continuousComponent.triggerContinuity(entity, DURATION_TICKS);
    }

    private void onStart(LivingEntity entity, IAbility ability)
    {
        this.overlayComponent.showAll(entity);
        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8F, 0.7F);
    }

    private void onTick(LivingEntity entity, IAbility ability)
    {
        // Particles and the monster sweep need a ServerLevel, so client ticks stop here.
        if (!(entity.m_9236_() instanceof ServerLevel world))
            return;

        world.m_8767_(ParticleTypes.f_123809_, entity.m_20185_(), entity.m_20186_() + 1.0D, entity.m_20189_(), 4, 0.35D, 0.45D, 0.35D, 0.02D);
        world.m_8767_(ParticleTypes.f_123745_, entity.m_20185_(), entity.m_20186_() + 0.9D, entity.m_20189_(), 1, 0.2D, 0.3D, 0.2D, 0.01D);

        // The sweep below runs only when the entity's f_19797_ value is a multiple of 20, and
        // particles are drawn every tick before this check.
        if (entity.f_19797_ % 20 != 0)
            return;

        // The box is the entity's bounds grown by 5 on every side. The distance filter then limits
        // hits to 5 blocks of the entity's position, so corner mobs inside the box but beyond 5
        // are skipped.
        List<Monster> targets = entity.m_9236_().m_6443_(Monster.class, entity.m_20191_().m_82400_(INTIMIDATION_RADIUS), target -> target.m_6084_() && target != entity && entity.m_20270_(target) <= INTIMIDATION_RADIUS);
        for (Monster target : targets)
        {
            // Only weak monsters or those already below half health are suppressed
            if (target.m_21233_() <= 30.0F || target.m_21223_() <= target.m_21233_() * 0.5F)
            {
                // Both effects last 30 ticks, at amplifiers 3 and 1. Because the sweep repeats
                // every 20 ticks, they stay on for as long as the target remains in range.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 3, false, true));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 30, 1, false, true));
            }
        }
    }

    /**
     * Hides the overlay and starts the cooldown when continuity ends, so the cooldown is counted
     * from the end of the aura.
     */
    private boolean onEnd(LivingEntity entity, IAbility ability)
    {
        this.overlayComponent.hideAll(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
        return true;
    }

    public boolean isAuraActive()
    {
        // Reflects the live component state, so it turns false as soon as the aura stops early or
        // times out.
        return this.continuousComponent.isContinuous();
    }

    public float getDamageMultiplier()
    {
        // A fixed value; nothing in this class applies it to damage itself.
        return DAMAGE_MULTIPLIER;
    }

    public float getKnockbackBonus()
    {
        return KNOCKBACK_BONUS;
    }
}
