/*
 * Defines an eight-arm style ability that, when used, drops a lingering effect cloud with
 * particles around the user, applies three effects to the user, pushes them backward and starts a
 * cooldown. The static AbilityCore registers the ability with its icon, description, cooldown
 * tooltip and training node, and builds instances through the constructor. Each instance gates use
 * on OctoArmsPassive and routes every use to onUseEvent.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.init.ModAbilities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class InkCloudAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/smoke.png");

    /**
     * The same value feeds both the cooldown tooltip and startCooldown, so changing it keeps the
     * two in step.
     */
    private static final float COOLDOWN = 150.0f;
    private static final float CLOUD_RADIUS = 6.5f;
    /**
     * Effect durations are in ticks, so at 20 ticks per second 60 is three seconds, 90 is four and
     * a half and 70 is three and a half.
     */
    private static final int BLIND_DURATION = 60;
    private static final int INVIS_DURATION = 90;
    private static final int SPEED_DURATION = 70;
    private static final float LAUNCH_STRENGTH = 0.95f;

    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "fightingstyles", "ink_cloud",
            Pair.of("\"INK CLOUD!\" Spray a cloud of ink to blind nearby enemies, then vanish " +
                    "with invisibility and a speed boost for a quick escape!", null));

    /**
     * Places the ability in the martial arts training tree, passing ModAbilities.OCTO_SHIELD
     * alongside INK_CLOUD.
     */
    public static final AbilityCore<InkCloudAbility> INSTANCE = new AbilityCore.Builder<>(
            "ink_cloud", "ink_cloud", AbilityCategory.STYLE, InkCloudAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "ink_cloud"))
            .setIcon(ICON)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN)
            )
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setNodeFactories(entity -> TrainingPointNodeHelper.martialArts(entity, ModAbilities.INK_CLOUD, 8,
                    22.0F, -9.0F, ModAbilities.OCTO_SHIELD))
            .build("fightingstyles");

    public InkCloudAbility(AbilityCore<InkCloudAbility> core) {
        super(core);

        // Use is refused whenever OctoArmsPassive.canUseEightArmAbility rejects the entity, before
        // onUseEvent runs.
        this.addCanUseCheck(OctoArmsPassive::canUseEightArmAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Returns before any sound, cloud, effect, launch or cooldown when the level's f_46443_
        // flag is set.
        if (entity.m_9236_().f_46443_)
            return;

        // Sound
        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12441_,
                SoundSource.PLAYERS, 1.5F, 0.8F);

        // Only the cloud and particles depend on the level being a ServerLevel; the user's
        // effects, launch and cooldown below happen either way.
        if (entity.m_9236_() instanceof ServerLevel) {
            ServerLevel serverWorld = (ServerLevel) entity.m_9236_();

            // Create ink cloud
            AreaEffectCloud cloud = new AreaEffectCloud(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            cloud.m_19718_(entity);
            cloud.m_19724_(ParticleTypes.f_123765_);
            cloud.m_19712_(CLOUD_RADIUS);
            cloud.m_19734_(160);
            cloud.m_19738_(-0.040625F);

            // Apply blindness
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19610_, BLIND_DURATION, 0, false, true));
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19597_, 30, 1, false, true));

            entity.m_9236_().m_7967_(cloud);

            // Spawn ink particles
            for (int i = 0; i < 100; i++) {
                // Subtracting 0.5 centres the X and Z spread on the user over a width of twice
                // CLOUD_RADIUS, while the Y offset only adds height, up to three times the draw.
                double offsetX = (entity.m_9236_().f_46441_.m_188500_() - 0.5) * CLOUD_RADIUS * 2;
                double offsetY = entity.m_9236_().f_46441_.m_188500_() * 3;
                double offsetZ = (entity.m_9236_().f_46441_.m_188500_() - 0.5) * CLOUD_RADIUS * 2;

                serverWorld.m_8767_(
                        ParticleTypes.f_123765_,
                        entity.m_20185_() + offsetX,
                        entity.m_20186_() + offsetY,
                        entity.m_20189_() + offsetZ,
                        1, 0.2, 0.2, 0.2, 0.01
                );
            }
        }

        // Grant invisibility and speed
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, INVIS_DURATION, 0, false, false));
        // Amplifier 2 is the third level of the effect, since amplifiers count from zero.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, SPEED_DURATION, 2, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));

        // Launch away
        Vec3 lookVec = entity.m_20154_();
        // Negating the look's X and Z aims away from where the entity faces, with a fixed 0.3
        // lift; a look of (0, 0, 1) gives (-0.0, 0.3, -1) before m_82541_ and m_82490_ apply
        // LAUNCH_STRENGTH.
        Vec3 launchVec = new Vec3(-lookVec.f_82479_, 0.3, -lookVec.f_82481_).m_82541_().m_82490_(LAUNCH_STRENGTH);
        // The launch is added to the current motion from m_20184_ instead of replacing it.
        entity.m_20256_(entity.m_20184_().m_82549_(launchVec));
        entity.f_19864_ = true;

        // Sound
        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12230_, SoundSource.PLAYERS,
                0.8F, 1.2F);

        // The cooldown starts last, so a use cut short by the f_46443_ check never triggers it.
        cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
