/*
 * Runs a guard ability that holds its user in place while it is active. It can be used only when
 * OctoArmsPassive allows eight-arm abilities and the user has no devil fruit. The continuous
 * component calls three methods in order. onStart blocks movement, starts the crossed-arms
 * animation and plays a burst of sound and particles. onTick cancels horizontal motion and keeps a
 * ring of particles circling the body. onEnd lifts the movement block, stops the animation, and
 * then starts a cooldown that grows with how long the guard was held; getGuard and canGuardBreak
 * fix the guard's strength and make it unbreakable.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.client.animation.AbilityAnimationController;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModAnimations;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.GuardAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public class OctoShieldAbility extends GuardAbility {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles",
            "textures/abilities/defense.png");
    /**
     * Shown in the continuous tooltip and returned by getHoldTime; onEnd does not read it, because
     * the cooldown there is based on the time the guard was held.
     */
    private static final float DURATION = 180;
    /**
     * Read only by the tooltip, which shows a cooldown range from MIN_COOLDOWN to COOLDOWN +
     * MIN_COOLDOWN, that is 50 to 150.
     */
    private static final float COOLDOWN = 100;
    /**
     * Added to the held time in onEnd, so a guard released at once still gets a cooldown of 50.
     */
    private static final float MIN_COOLDOWN = 50;
    /**
     * A single shared instance with a percentage of 0.2, returned by getGuard for every entity.
     */
    private static final GuardValue SHIELD_GUARD = GuardValue.percentage(0.2F);

    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles",
            "octo_shield",
            new Pair[] {
                    ImmutablePair.of(
                            "\"OCTO-SHIELD!\" Phantom octopus tentacles wrap around your body, forming a protective armor. You cannot move but gain high damage reduction. Blocks projectiles. (Fruitless)",
                            null)
            });

    /**
     * The builder ties the id, icon, description, tooltips, hardening haki nature, fist source
     * type and training-node factory to the constructor reference; the node factory links
     * OCTO_SHIELD to OCTO_GRAB.
     */
    public static final AbilityCore<OctoShieldAbility> INSTANCE = new AbilityCore.Builder<>("octoshield", "octoshield",
            AbilityCategory.STYLE, OctoShieldAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "octo_shield"))
            .setIcon(ICON)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(MIN_COOLDOWN, COOLDOWN + MIN_COOLDOWN),
                    ContinuousComponent.getTooltip(DURATION))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setNodeFactories(entity -> TrainingPointNodeHelper.martialArts(
                    entity, ModAbilities.OCTO_SHIELD, 6, 20.0f, -12.0f, ModAbilities.OCTO_GRAB))
            .build("fightingstyles");

    /**
     * The eight-arm check and fruitlessCheck are registered in that order, and the continuous
     * callbacks are wired after them.
     */
    public OctoShieldAbility(AbilityCore<OctoShieldAbility> core) {
        super(core);
        this.addCanUseCheck(OctoArmsPassive::canUseEightArmAbility);
        this.addCanUseCheck(this::fruitlessCheck);

        this.continuousComponent.addStartEvent(100, this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);
    }

    /**
     * Fails with a translated message that names the ability when the devil-fruit capability
     * reports any fruit. An entity without that capability maps to false and passes.
     */
    private AbilityUseResult fruitlessCheck(LivingEntity entity, IAbility ability) {
        if (DevilFruitCapability.get(entity).map(props -> props.hasAnyDevilFruit()).orElse(false)) {
            return AbilityUseResult.fail(Component.m_237110_("message.fightingstyles.requires_fruitless",
                    new Object[] { ability.getDisplayName().getString() }));
        }
        return AbilityUseResult.success();
    }

    @Override
    public GuardValue getGuard(LivingEntity entity) {
        return SHIELD_GUARD;
    }

    @Override
    public boolean canGuardBreak(LivingEntity entity) {
        // Always false, so no amount of incoming damage breaks this guard.
        return false;
    }

    /**
     * Left empty, so a blocked hit triggers no extra effect here.
     */
    @Override
    public void onGuard(LivingEntity entity, DamageSource source, float originalDamage, float finalDamage) {
    }

    public float getHoldTime() {
        // Returns the fixed DURATION, not the time left in the current use.
        return DURATION;
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        // Movement is blocked here and released only in onEnd, so the two calls must stay paired.
        this.blockMovement(entity);

        // Passed a length of -1; the animation is ended explicitly by
        // AbilityAnimationController.stop in onEnd.
        AbilityAnimationController.play(entity, ModAnimations.CROSSED_ARMS, -1);

        // Sounds and particles run only when the level's f_46443_ flag is false, which is the same
        // check that OctoWhipAbility marks as server side.
        if (!entity.m_9236_().f_46443_) {
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_12346_, SoundSource.PLAYERS, 1.5F, 0.6F);
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_11678_, SoundSource.PLAYERS, 1.0F, 0.8F);

            if (entity.m_9236_() instanceof ServerLevel) {
                ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
                // Spawns twenty particles at random points inside a 0.6-wide column covering the
                // entity's full height, each with no spread and a speed of 0.02.
                for (int i = 0; i < 20; i++) {
                    double offsetX = (Math.random() - 0.5) * 0.6;
                    double offsetY = Math.random() * entity.m_20206_();
                    double offsetZ = (Math.random() - 0.5) * 0.6;
                    serverWorld.m_8767_(ParticleTypes.f_123810_,
                            entity.m_20185_() + offsetX,
                            entity.m_20186_() + offsetY,
                            entity.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.02);
                }
            }
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Each tick sets horizontal motion to zero. Vertical motion becomes -0.5 while the entity
        // is moving down and 0 otherwise, so upward motion is cancelled every tick but the entity
        // can still fall.
        AbilityHelper.setDeltaMovement(entity, 0, entity.m_20184_().f_82480_ < 0 ? -0.5 : 0, 0);

        // Timed from the entity's tick counter f_19797_ rather than from the start of the guard,
        // so the first quiet sound may come at any point within the first 20 ticks.
        if (!entity.m_9236_().f_46443_ && entity.f_19797_ % 20 == 0) {
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_11680_, SoundSource.PLAYERS, 0.3F, 1.5F);
        }

        if (entity.m_9236_() instanceof ServerLevel && entity.f_19797_ % 10 == 0) {
            ServerLevel serverWorld = (ServerLevel) entity.m_9236_();

            // The angle grows by 0.2 radians per tick, so between emissions, which come every 10
            // ticks, the ring turns 2 radians. The three particles sit 2.1 radians apart, close to
            // a third of a turn, on a radius of 0.4.
            double angle = entity.f_19797_ * 0.2;
            for (int i = 0; i < 3; i++) {
                double offsetX = Math.cos(angle + i * 2.1) * 0.4;
                double offsetZ = Math.sin(angle + i * 2.1) * 0.4;
                // Each particle sits at half the entity's height, plus a sine wobble of up to 0.3
                // up or down.
                serverWorld.m_8767_(ParticleTypes.f_123809_,
                        entity.m_20185_() + offsetX,
                        entity.m_20186_() + entity.m_20206_() * 0.5 + Math.sin(entity.f_19797_ * 0.1 + i) * 0.3,
                        entity.m_20189_() + offsetZ,
                        1, 0, 0.1, 0, 0.01);
            }
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        // Reverses onStart: the movement block and the animation are cleared before the closing
        // effects play.
        this.removeMovementBlock(entity);

        AbilityAnimationController.stop(entity);

        if (!entity.m_9236_().f_46443_) {
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_11672_, SoundSource.PLAYERS, 0.8F, 1.2F);

            if (entity.m_9236_() instanceof ServerLevel) {
                ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
                for (int i = 0; i < 15; i++) {
                    double offsetX = (Math.random() - 0.5) * 0.8;
                    double offsetY = Math.random() * entity.m_20206_();
                    double offsetZ = (Math.random() - 0.5) * 0.8;
                    serverWorld.m_8767_(ParticleTypes.f_123759_,
                            entity.m_20185_() + offsetX,
                            entity.m_20186_() + offsetY,
                            entity.m_20189_() + offsetZ,
                            1, 0.1, 0.1, 0.1, 0.02);
                }
            }
        }

        // The cooldown scales with the time held. For example, if getContinueTime returns 60, the
        // cooldown started is 60 + 50 = 110.
        float usedTime = this.continuousComponent.getContinueTime();
        this.cooldownComponent.startCooldown(entity, usedTime + MIN_COOLDOWN);
    }
}
