/*
 * Implements a held rapid-punch ability: using it starts a continuous phase lasting HOLD_TIME. On
 * punch ticks during that phase, it damages every living entity in a RANGE by LINE_WIDTH line from
 * the user. Where f_46443_ is false, it also spawns decorative PunchingArmEntity arms, sends a
 * swing animation packet and plays periodic sounds. Holding a sword raises the damage, switches to
 * the player damage source for players, and adds hit particles and sword visuals. The cooldown
 * starts only when the continuous phase ends, and currentArmIndex carries across ticks so arm
 * slots and styles keep cycling through one use.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.entities.PunchingArmEntity;
import coms.fightingstyles.init.ModAbilities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SwordItem;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class OctoGatlingAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/octo_gatling.png");
    /**
     * HOLD_TIME, COOLDOWN, DAMAGE_PER_HIT and RANGE feed both the runtime logic and the tooltip
     * lines, so changing one updates both.
     */
    private static final float HOLD_TIME = 70;
    private static final float COOLDOWN = 105;
    private static final float DAMAGE_PER_HIT = 2.4F;
    private static final float RANGE = 5;
    private static final float LINE_WIDTH = 3;
    private static final int PUNCH_INTERVAL = 2; // Punch every 2 ticks

    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles", "octo_gatling",
            ImmutablePair.of("\"OCTO-GATLING!\" Unleash a storm of phantom fists! All eight arms punch rapidly, overwhelming everything in front of you.", null)
    );

    /**
     * Built without an AbilityType, unlike the passive. The node factory links this ability to
     * ModAbilities.OCTO_PISTOL through TrainingPointNodeHelper.martialArts.
     */
    public static final AbilityCore<OctoGatlingAbility> INSTANCE =
            new AbilityCore.Builder<>("octogatling", "octogatling", AbilityCategory.STYLE, OctoGatlingAbility::new)
                    .setPhantomKey(new ResourceLocation("fightingstyles", "octo_gatling"))
                    .setIcon(ICON)
                    .addDescriptionLine(DESCRIPTION)
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN),
                            ContinuousComponent.getTooltip(HOLD_TIME), DealDamageComponent.getTooltip(DAMAGE_PER_HIT),
                            RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
                    .setSourceHakiNature(SourceHakiNature.HARDENING)
                    .setSourceType(SourceType.FIST)
                    .setNodeFactories(entity -> TrainingPointNodeHelper.martialArts(
                            entity,
                            ModAbilities.OCTO_GATLING,
                            3,
                            14.0F,
                            -9.0F,
                            ModAbilities.OCTO_PISTOL))
                    .build("fightingstyles");

    /**
     * The start, tick and end handlers below carry the whole attack; the use event only resets
     * state and triggers this component.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::onStart)
            .addTickEvent(this::onTick)
            .addEndEvent(this::onEnd);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    /**
     * Counts arms spawned since the last use, choosing each arm's slot (mod 8) and style (mod 3).
     * It is reset only in onUseEvent.
     */
    private int currentArmIndex = 0;

    public OctoGatlingAbility(AbilityCore<OctoGatlingAbility> core) {
        super(core);

        this.addComponents(continuousComponent, rangeComponent, dealDamageComponent);
        // Use is refused with the passive's message unless the Eight-Arm style is present. The
        // held item is not checked here, unlike in the passive's STYLE_CHECK.
        this.addCanUseCheck(OctoArmsPassive::canUseEightArmAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Resetting here makes every use start at arm slot 0 with the sucker style.
        this.currentArmIndex = 0;
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        // The start sound plays only where f_46443_ is false, with null passed as the player
        // argument.
        if (!entity.m_9236_().f_46443_) {
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 1.2F);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Damage and visuals run only when m_46467_ is a multiple of PUNCH_INTERVAL (2); other
        // ticks return immediately.
        if (entity.m_9236_().m_46467_() % PUNCH_INTERVAL != 0) return;

        boolean usingSword = entity.m_21205_().m_41720_() instanceof SwordItem;
        float actualDamage = DAMAGE_PER_HIT;
        if (usingSword) {
            // Adds 30% of the sword's m_43299_ value, so if it returns 6, each hit deals 2.4 + 1.8
            // = 4.2.
            actualDamage += ((SwordItem) entity.m_21205_().m_41720_()).m_43299_() * 0.3f;
        }

        // Targets are gathered on every call, and the hurt logic itself is left to
        // DealDamageComponent.
        List<LivingEntity> targets = rangeComponent.getTargetsInLine(entity, RANGE, LINE_WIDTH);

        DamageSource damageSource;
        // A sword held by a non-player entity still uses the ability source, but keeps the sword
        // damage bonus.
        if (usingSword && entity instanceof Player) {
            damageSource = entity.m_269291_().m_269075_((Player) entity);
        } else {
            damageSource = FightingStyleDamageSources.ability(entity, this.getCore());
        }

        for (LivingEntity target : targets) {
            // Particles appear only for hits that hurtTarget reports as landed, and only for sword
            // attacks where f_46443_ is false.
            if (dealDamageComponent.hurtTarget(entity, target, actualDamage, damageSource)) {
                if (usingSword && !entity.m_9236_().f_46443_) {
                    ((ServerLevel) entity.m_9236_()).m_8767_(ParticleTypes.f_123766_,
                            target.m_20185_(), target.m_20186_() + target.m_20192_() / 2.0, target.m_20189_(),
                            1, 0.4, 0.4, 0.4, 0);
                }
            }
        }

        // Everything below spawns entities, sends packets or plays sounds, so it runs only where
        // f_46443_ is false. The ServerLevel casts depend on that guard.
        if (!entity.m_9236_().f_46443_) {
            ((ServerLevel) entity.m_9236_()).m_7726_().m_8445_(entity,
                    new ClientboundAnimatePacket(entity, 0));

            // All arms spawned this tick aim at one randomly chosen target, or at null when the
            // line is empty.
            LivingEntity visualTarget = targets.isEmpty() ? null
                    : targets.get(entity.m_217043_().m_188503_(targets.size()));

            // The arm count is one plus a random draw, so if m_188503_(3) returns 2, three arms
            // spawn this tick.
            int armsThisTick = 1 + entity.m_217043_().m_188503_(3);
            for (int i = 0; i < armsThisTick; i++) {
                PunchingArmEntity arm = new PunchingArmEntity(entity.m_9236_(), entity, visualTarget,
                        currentArmIndex % 8);
                arm.setMaxLifetime(10);
                arm.setExtensionSpeed(0.3f);
                arm.setRetractionSpeed(0.35f);
                arm.setImpactDuration(1);
                // Style repeats every 3 indexes and slot every 8, so the two drift apart. Index 0
                // is slot 0 with the sucker style, index 8 is slot 0 with pink phantom, and index
                // 24 is slot 0 with the sucker style again.
                arm.setArmStyle(currentArmIndex % 3 == 0 ? PunchingArmEntity.ArmStyle.OCTOPUS_SUCKER
                        : PunchingArmEntity.ArmStyle.PINK_PHANTOM);
                // The curve factor is 0.15 plus a scaled random draw, so a draw of 0.5 gives 0.15
                // + 0.075 = 0.225.
                arm.setCurveFactor(0.15f + entity.m_217043_().m_188501_() * 0.15f);
                arm.setNumSegments(11);
                if (usingSword) arm.setHoldsSword(true);

                entity.m_9236_().m_7967_(arm);
                currentArmIndex++;
            }

            // Only even m_46467_ values reach this point, so the sound fires on every third punch
            // tick, when the value is a multiple of 6.
            if (entity.m_9236_().m_46467_() % 6 == 0) {
                entity.m_9236_().m_5594_(null, entity.m_20183_(),
                        usingSword ? SoundEvents.f_12317_ : SoundEvents.f_12316_,
                        SoundSource.PLAYERS, 0.7F, 1.0F + entity.m_217043_().m_188501_() * 0.4F);
            }
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        // The cooldown begins when the continuous phase ends, not at use. cooldownComponent is
        // inherited from the Ability base class, not declared here.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
