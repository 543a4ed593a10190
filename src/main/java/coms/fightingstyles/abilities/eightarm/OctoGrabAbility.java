/*
 * Implements a held grab: on use it picks the nearest living entity in a line in front of the
 * user, spawns a sucker-style arm toward it on the server, and starts a timed continuous phase.
 * Each tick of that phase pulls the target in, or pins it in front of the user once close, and
 * deals damage at a fixed interval. The end event does a final crush, clears the shared target and
 * arm fields and starts the cooldown. The two fields carry state from the use event through every
 * tick to the end event, so the end event must run to reset them.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.entities.PunchingArmEntity;
import coms.fightingstyles.init.ModAbilities;

import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Octopus grab - extends a phantom arm to grab a distant enemy and pull them in,
 * then crushes them while keeping them close.
 */
public class OctoGrabAbility extends Ability
{
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles",
            "textures/abilities/grip.png");

    /**
     * Used both as the continuity length and as the arm's impact duration, so the arm stays on the
     * target for the whole hold.
     */
    private static final float HOLD_TIME = 44F;
    private static final float COOLDOWN = 300F;
    private static final float RANGE = 16F;
    private static final float DAMAGE_PER_TICK = 1.5F; // per damage interval
    private static final int DAMAGE_INTERVAL = 8; // ticks between damage applications
    /**
     * Works out to 0.48 blocks per tick of horizontal pull speed.
     */
    private static final float PULL_STRENGTH = 0.24F * 2F; // pull speed toward player
    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles",
            "octo_grab",
            new Pair[]{
            ImmutablePair.of("\"OCTO-GRAB!\" Extend a phantom arm to grab a distant enemy and pull them toward you while crushing them in your grip!", null)});
    /**
     * The tooltip lines reuse the same constants the gameplay code reads, so changing a constant
     * also updates what players see.
     */
    public static final AbilityCore<OctoGrabAbility> INSTANCE = new AbilityCore.Builder("octograb", "octograb",
        AbilityCategory.STYLE, OctoGrabAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles",
            "octo_grab"))
            .setIcon(ICON)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN),
            ContinuousComponent.getTooltip(HOLD_TIME),
            DealDamageComponent.getTooltip(DAMAGE_PER_TICK),
            RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setNodeFactories(entity -> TrainingPointNodeHelper.martialArts(entity,ModAbilities.OCTO_GRAB,5,18,-9,ModAbilities.OCTO_WHIP)
        )
        .build("fightingstyles");
    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    // State
    private LivingEntity grabbedTarget = null;
    /**
     * Assigned only on the server, so it stays null on the client and the arm checks in the tick
     * and end events skip there.
     */
    private PunchingArmEntity grabArm = null;

    public OctoGrabAbility(AbilityCore<OctoGrabAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.continuousComponent, this.rangeComponent, this.dealDamageComponent);

        // The ability can be used only when this shared eight-arm check passes.
        this.addCanUseCheck(OctoArmsPassive::canUseEightArmAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Find the closest entity in line
        List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, RANGE, 2.5f);
        // With no target, returning here skips the continuity trigger, so no end event runs and no
        // cooldown starts.
        if (targets.isEmpty()) {
            // No target, fail quietly
            return;
        }
        // Sorting by distance to the user means the first entry is the nearest candidate in the
        // line.
        targets.sort(Comparator.comparingDouble(entity::m_20270_));
        this.grabbedTarget = targets.get(0);

        if (!entity.m_9236_().f_46443_)
        {
            // Spawn the gripping arm that wraps around the target
            entity.m_9236_().m_5594_(null,
                    entity.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS,
                    1.2F, 0.8F);

            this.grabArm = new PunchingArmEntity(entity.m_9236_(), entity, this.grabbedTarget, 0);
            // Lifetime is HOLD_TIME + 20 = 64 ticks, which outlasts the 44-tick hold; the end
            // event discards the arm early.
            this.grabArm.setMaxLifetime((int) HOLD_TIME + 20);
            this.grabArm.setExtensionSpeed(0.25F);
            this.grabArm.setRetractionSpeed(0F); // stay extended
            this.grabArm.setImpactDuration((int) HOLD_TIME); // stay at target for full hold
            this.grabArm.setArmStyle(PunchingArmEntity.ArmStyle.OCTOPUS_SUCKER);
            entity.m_9236_().m_7967_(this.grabArm);
        }

        // Runs on both sides, so the tick and end events run on the client too, using its own copy
        // of the target.
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        if (!entity.m_9236_().f_46443_) {
            // Initial grip sound
            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 0.6F);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Stops the hold as soon as the target is gone or no longer alive; stopping leads to the
        // end event, which starts the cooldown.
        if (this.grabbedTarget == null || !this.grabbedTarget.m_6084_())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Check if target moved out of range
        double distance = entity.m_20270_(this.grabbedTarget);
        // The grip breaks past 16 × 1.8 = 28.8 blocks, so a target can drift well beyond the grab
        // range before it is lost.
        if (distance > RANGE * 1.8) // Break grip if too far away
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // A 5-tick effect reapplied every tick keeps the target held for the whole phase and lets
        // it expire a few ticks after release.
        this.grabbedTarget.m_7292_(new MobEffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 0, false, false));

        // Pull the target toward the player
        if (distance > 2.5)
        {
            // Unit vector from the target toward the user; for example, a target 10 blocks due
            // east gets velocity (-0.48, 0, 0).
            Vec3 pullDirection = entity.m_20182_().m_82546_(this.grabbedTarget.m_20182_()).m_82541_();
            Vec3 pullForce = pullDirection.m_82490_(PULL_STRENGTH);
            // Velocity is replaced, not added, and the vertical part is scaled by 0.3 so the pull
            // stays mostly horizontal.
            this.grabbedTarget.m_20334_(pullForce.f_82479_, pullForce.f_82480_ * 0.3, pullForce.f_82481_);
        }
        else
        {
            Vec3 lookDir = entity.m_20154_().m_82541_();
            // Hold point is half the user's eye height up and 1.5 blocks along the user's look
            // direction.
            Vec3 holdPos = entity.m_20182_().m_82520_(0, entity.m_20192_() * 0.5, 0)
                    .m_82549_(lookDir.m_82490_(1.5));
            this.grabbedTarget.m_6034_(holdPos.f_82479_, holdPos.f_82480_, holdPos.f_82481_);
            this.grabbedTarget.m_20334_(0, 0, 0);
            this.grabbedTarget.f_19789_ = 0;
            // Setting the previous rotation to the current one before turning stops the view from
            // interpolating a spin over the frame.
            this.grabbedTarget.f_19859_ = this.grabbedTarget.m_146908_();
            this.grabbedTarget.f_19860_ = this.grabbedTarget.m_146909_();
            // Yaw plus 180 and negated pitch turn the target to face the user.
            this.grabbedTarget.m_146922_(entity.m_146908_() + 180);
            this.grabbedTarget.m_146926_(-entity.m_146909_());
        }
        // Flags the velocity change so it reaches clients this tick.
        this.grabbedTarget.f_19864_ = true;

        // Deal damage periodically
        if (entity.m_9236_().m_46467_() % DAMAGE_INTERVAL == 0)
        {
            DamageSource damageSource = FightingStyleDamageSources.ability(entity, this.getCore());
            this.dealDamageComponent.hurtTarget(entity, this.grabbedTarget, DAMAGE_PER_TICK, damageSource);

            if (!entity.m_9236_().f_46443_)
            {
                entity.m_9236_().m_5594_(null,
                        this.grabbedTarget.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS,
                        0.5F, 0.7F);
            }
        }

        // Keep the arm attached to the target
        if (this.grabArm != null && this.grabArm.m_6084_())
        {
            // Re-targets the arm each tick so it follows the target while it is pulled or moved.
            this.grabArm.setTarget(this.grabbedTarget);
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        // Final crush on the grabbed target
        if (this.grabbedTarget != null && this.grabbedTarget.m_6084_() && entity.m_20270_(this.grabbedTarget) <= 4)
        {
            DamageSource damageSource = FightingStyleDamageSources.ability(entity, this.getCore());
            this.dealDamageComponent.hurtTarget(entity, this.grabbedTarget, DAMAGE_PER_TICK * 3, damageSource);

            // Knock them upward
            Vec3 popUp = new Vec3(0, 0.55, 0);
            // Adds 0.55 to the target's existing vertical velocity rather than replacing its
            // motion.
            this.grabbedTarget.m_20256_(this.grabbedTarget.m_20184_().m_82549_(popUp));
            this.grabbedTarget.f_19864_ = true;
        }

        // Clearing both fields here keeps a later use from seeing a target or arm from this hold.
        this.grabbedTarget = null;
        if (this.grabArm != null)
        {
            if (this.grabArm.m_6084_())
            {
                this.grabArm.m_146870_();
            }
            this.grabArm = null;
        }

        // The cooldown starts here however the hold ended: timeout, target death or a broken grip.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
