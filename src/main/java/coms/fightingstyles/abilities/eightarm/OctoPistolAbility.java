/*
 * Implements an instant long-reach punch: it picks the nearest living entity in a narrow line,
 * spawns a short-lived arm on the server and damages that target in the same call. Holding a sword
 * in the main hand raises the damage, changes the sound and arm style, gives the arm a sword and,
 * for players, switches to a player melee damage source. The cooldown always starts at the end of
 * the use, whether or not anything was hit.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.entities.PunchingArmEntity;
import coms.fightingstyles.init.ModAbilities;

import java.util.Comparator;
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
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Octopus pistol - shoots a phantom arm forward to punch a distant target.
 */
public class OctoPistolAbility extends Ability
{
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles",
            "textures/abilities/octo_pistol.png");

    private static final float COOLDOWN = 34F;
    private static final float DAMAGE = 13F;
    private static final float RANGE = 13F;
    private static final float LINE_WIDTH = 1.5F;
    private static final float KNOCKBACK = 0.8F;
    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles",
            "octo_pistol",
            new Pair[]{
            ImmutablePair.of("\"OCTO-PISTOL!\" Extend a phantom arm to punch a distant target. Your pink arm stretches out and delivers a powerful blow.", null)});
    public static final AbilityCore<OctoPistolAbility> INSTANCE = new AbilityCore.Builder("octopistol", "octopistol",
        AbilityCategory.STYLE, OctoPistolAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles",
            "octo_pistol"))
            .setIcon(ICON)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN),
            DealDamageComponent.getTooltip(DAMAGE),
            RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
                    .setNodeFactories(entity -> TrainingPointNodeHelper.martialArts(entity,ModAbilities.OCTO_PISTOL,2,12,-12)
        )
        .build("fightingstyles");
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public OctoPistolAbility(AbilityCore<OctoPistolAbility> core) {
        super(core);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.rangeComponent, this.dealDamageComponent);

        this.addCanUseCheck(OctoArmsPassive::canUseEightArmAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Find target in straight line for the arm to extend toward
        List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, RANGE, LINE_WIDTH);
        // May stay null, in which case the arm is still spawned and the cooldown still runs, so a
        // miss costs the full cooldown.
        LivingEntity target = null;
        if (!targets.isEmpty())
        {
            targets.sort(Comparator.comparingDouble(entity::m_20270_));
            target = targets.get(0);
        }

        // Check if player has a sword in main hand
        boolean hasSword = (Object) entity.m_21205_().m_41720_() instanceof SwordItem;
        float actualDamage = DAMAGE;
        if (hasSword)
        {
            // Adds the sword item's own damage value to the base 13; for example, a sword value of
            // 6 gives 19.
            actualDamage += ((SwordItem) (Object) entity.m_21205_().m_41720_()).m_43299_();
        }

        if (!entity.m_9236_().f_46443_)
        {
            // Play arm extension sound
            entity.m_9236_().m_5594_(null,
                    entity.m_20183_(), hasSword ? SoundEvents.f_12317_ : SoundEvents.f_12316_,
                    SoundSource.PLAYERS, 1.5F,
                    0.9F);

            // Trigger punching animation on the player
            ((ServerLevel) entity.m_9236_()).m_7726_().m_8445_(entity, new ClientboundAnimatePacket(entity, 0));

            // Spawn the pistol arm
            PunchingArmEntity punchingArm = new PunchingArmEntity(entity.m_9236_(), entity, target, 0);
            // The arm lives 18 ticks with a 3-tick impact; it is visual, since the hit below is
            // applied here, not when the arm arrives.
            punchingArm.setMaxLifetime(18);
            punchingArm.setExtensionSpeed(0.26F);
            punchingArm.setRetractionSpeed(0.2F);
            punchingArm.setImpactDuration(3);
            punchingArm.setArmStyle(hasSword ? PunchingArmEntity.ArmStyle.HAKI_INFUSED
                    : PunchingArmEntity.ArmStyle.PINK_PHANTOM);
            punchingArm.setCurveFactor(0.18F);
            punchingArm.setNumSegments(13);

            // If player has a sword, make the arm hold it
            if (hasSword)
            {
                punchingArm.setHoldsSword(true);
            }

            entity.m_9236_().m_7967_(punchingArm);
        }

        // Damage the target
        if (target != null)
        {
            DamageSource damageSource;
            // The player melee source applies only to a Player holding a sword; any other user
            // with a sword still gets the bonus damage but keeps the ability source.
            if (hasSword && entity instanceof Player player)
            {
                // Use player melee damage if holding sword
                damageSource = entity.m_269291_().m_269075_(player);
            }
            else
            {
                damageSource = FightingStyleDamageSources.ability(entity, this.getCore());
            }

            // Particles, knockback and the impact sound happen only when the hurt call reports
            // success.
            if (this.dealDamageComponent.hurtTarget(entity, target, actualDamage, damageSource))
            {
                // Add sword particle effect if hit with sword
                if (hasSword && !entity.m_9236_().f_46443_)
                {
                    ((ServerLevel) entity.m_9236_()).m_8767_(ParticleTypes.f_123766_,
                            target.m_20185_(), target.m_20186_() + target.m_20192_() / 2,
                            target.m_20189_(), 3, 0.5, 0.5, 0.5, 0.0);
                }

                // The normalized look vector is scaled before its vertical part is dropped, so
                // looking steeply up or down gives less horizontal push than looking level.
                Vec3 knockback = entity.m_20154_().m_82541_().m_82490_(KNOCKBACK);
                // Knockback is added to current motion, with a fixed 0.2 upward added regardless
                // of look pitch.
                target.m_20256_(target.m_20184_().m_82520_(knockback.f_82479_, 0.2, knockback.f_82481_));
                target.f_19864_ = true;

                if (!entity.m_9236_().f_46443_)
                {
                    entity.m_9236_().m_5594_(null,
                            target.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS,
                            1.0F, 1.0F);
                }
            }
        }

        // 34 ticks, started on every use, including misses.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
