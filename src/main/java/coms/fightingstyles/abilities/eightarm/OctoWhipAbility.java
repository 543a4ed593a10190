/*
 * Performs an instant sweep. When used, it collects living entities within RANGE, damages and
 * knocks back those inside a 140-degree arc in front of the user, and then starts a fixed
 * cooldown. Damage is DAMAGE plus the sword's m_43299_ value whenever the held item is a
 * SwordItem. On the server side it also sends a swing animation, plays sounds and spawns four
 * PunchingArmEntity visuals fanned around the user's yaw. Both the arc test and the aiming of the
 * arms use only the x and z components.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.entities.PunchingArmEntity;
import coms.fightingstyles.init.ModAbilities;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class OctoWhipAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles",
            "textures/abilities/octo_whip.png");
    private static final float COOLDOWN = 70;
    private static final float DAMAGE = 9.0F;
    private static final float RANGE = 9.0F;
    /**
     * The full width in degrees; isInArc compares against half of it, which allows 70 degrees on
     * either side of the look direction.
     */
    private static final float ARC_WIDTH = 140.0F;
    /**
     * Scales the horizontal push; the vertical push is a fixed 0.3 added where the hit lands.
     */
    private static final float KNOCKBACK = 1.35F;

    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles",
            "octo_whip",
            new Pair[] {
                    ImmutablePair.of(
                            "\"OCTO-WHIP!\" Sweep a phantom arm in a wide arc! Hits all enemies in front of you and knocks them back.",
                            null)
            });

    public static final AbilityCore<OctoWhipAbility> INSTANCE = new AbilityCore.Builder<>("octowhip", "octowhip",
            AbilityCategory.STYLE, OctoWhipAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "octo_whip"))
            .setIcon(ICON)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    DealDamageComponent.getTooltip(DAMAGE),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setNodeFactories(entity -> TrainingPointNodeHelper.martialArts(
                    entity, ModAbilities.OCTO_WHIP, 4, 16.0f, -12.0f, ModAbilities.OCTO_GATLING))
            .build("fightingstyles");

    /**
     * Applies the damage, and its hurtTarget result decides which targets get knockback and count
     * as hits.
     */
    private final DealDamageComponent dealDamageComponent;

    public OctoWhipAbility(AbilityCore<OctoWhipAbility> core) {
        super(core);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.addComponents(this.dealDamageComponent);

        this.addCanUseCheck(OctoArmsPassive::canUseEightArmAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Normalized once here and reused for every arc test in the loop.
        Vec3 lookVec = entity.m_20154_().m_82541_();
        float playerYaw = entity.m_146908_();

        // Check for sword usage
        boolean hasSword = entity.m_21205_().m_41720_() instanceof SwordItem;
        float actualDamage = DAMAGE;

        if (hasSword) {
            // Add sword damage bonus
            actualDamage += ((SwordItem) entity.m_21205_().m_41720_()).m_43299_();
        }

        // The box reaches RANGE horizontally but only 1 below and 3 above the user's position. The
        // predicate then drops dead entities, the user, and anything farther than RANGE, which
        // cuts off the box's corners.
        AABB searchArea = new AABB(
                entity.m_20185_() - RANGE, entity.m_20186_() - 1, entity.m_20189_() - RANGE,
                entity.m_20185_() + RANGE, entity.m_20186_() + 3, entity.m_20189_() + RANGE);

        List<LivingEntity> nearby = entity.m_9236_().m_6443_(LivingEntity.class, searchArea,
                target -> target.m_6084_() && target != entity &&
                        entity.m_20270_(target) <= RANGE);

        DamageSource damageSource = FightingStyleDamageSources.ability(entity, this.getCore());

        // Counts only successful hits, and decides whether the impact sound plays.
        int hitCount = 0;
        for (LivingEntity target : nearby) {
            if (this.isInArc(entity, target, lookVec, ARC_WIDTH)) {
                if (this.dealDamageComponent.hurtTarget(entity, target, actualDamage, damageSource)) {
                    // Pushes the target straight away from the user by adding the unit direction
                    // times 1.35, plus 0.3 upward, to its current motion. For example, a target
                    // due +x at the same height gains (1.35, 0.3, 0).
                    Vec3 toTarget = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
                    Vec3 knockback = toTarget.m_82490_(KNOCKBACK);
                    target.m_20256_(target.m_20184_().m_82520_(
                            knockback.f_82479_, 0.3, knockback.f_82481_));
                    target.f_19864_ = true;
                    hitCount++;
                }
            }
        }

        // Server side: swing animation, sounds and visual arms
        if (!entity.m_9236_().f_46443_) {
            ServerLevel world = (ServerLevel) entity.m_9236_();
            world.m_7726_().m_8445_(entity, new ClientboundAnimatePacket(entity, 0));

            entity.m_9236_().m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 1.5F, 0.8F);

            // Spawn punching arms to enhance the visual
            for (int i = 0; i < 4; i++) {
                float angleOffset = (i - 1.5F) * 26.0F; // -39, -13, 13, 39 degrees

                // Each arm takes the first entity in nearby whose bearing lies within 20 degrees
                // of its own direction, or null if none does. The nearby list is not filtered by
                // the arc or by hits, so several arms may share the same target.
                LivingEntity armTarget = null;
                for (LivingEntity target : nearby) {
                    Vec3 toTarget = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
                    // Shifts the atan2(z, x) bearing by 90 degrees before comparing it with yaw.
                    // For example, a target due +z gives 90 - 90 = 0; with yaw 0, the arm at -39
                    // misses (a gap of 39) and the arm at -13 matches (13 < 20).
                    float targetAngle = (float) Math.toDegrees(Math.atan2(toTarget.f_82481_, toTarget.f_82479_)) - 90F;
                    if (Math.abs(this.angleDifference(targetAngle, playerYaw + angleOffset)) < 20) {
                        armTarget = target;
                        break;
                    }
                }

                PunchingArmEntity arm = new PunchingArmEntity(entity.m_9236_(), entity, armTarget, i);
                // Lifetime, speeds and slash settings are the same for all four arms; only the
                // index and the target differ.
                arm.setMaxLifetime(16);
                arm.setExtensionSpeed(0.28F);
                arm.setRetractionSpeed(0.22F);
                arm.setImpactDuration(3);
                arm.setArmStyle(PunchingArmEntity.ArmStyle.OCTOPUS_SUCKER);
                arm.setSlashSpeed(0.6f);
                arm.setSlashAmplitude(75f);

                // Arms hold a sword if the player is holding one
                if (hasSword) {
                    arm.setHoldsSword(true);
                }

                entity.m_9236_().m_7967_(arm);
            }

            // The impact sound plays once for the whole sweep, not once per target.
            if (hitCount > 0) {
                entity.m_9236_().m_5594_(null, entity.m_20183_(),
                        SoundEvents.f_12314_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }

        // The cooldown starts even when nearby was empty or nothing was hit.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Returns true when the angle between the look direction and the target direction is at most
     * half the width. A dot product of 1 gives 0 degrees; a dot product of 0 gives 90 degrees,
     * which falls outside the 70-degree half-width.
     */
    private boolean isInArc(LivingEntity entity, LivingEntity target, Vec3 lookVec, float arcWidth) {
        Vec3 toTarget = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
        double dot = lookVec.f_82479_ * toTarget.f_82479_ + lookVec.f_82481_ * toTarget.f_82481_;
        double angle = Math.toDegrees(Math.acos(dot));
        return angle <= arcWidth / 2;
    }

    /**
     * Returns the smallest gap between two angles in degrees, in the range 0 to 180. For example,
     * 350 and 10 give a raw 340, which folds to 20.
     */
    private float angleDifference(float a, float b) {
        float diff = Math.abs(a - b) % 360;
        return diff > 180 ? 360 - diff : diff;
    }
}
