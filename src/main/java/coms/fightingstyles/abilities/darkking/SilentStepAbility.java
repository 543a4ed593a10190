/*
 * Dashes the user forward along its facing and clears projectiles from the route. The use event
 * gives a 7-tick effect and sets motion from a 6.5-long dash vector. It collects and discards
 * projectiles in a box swept along that vector, and on the server marks the route with a sound and
 * a particle trail. The cooldown starts last, whatever the dash met.
 */
package coms.fightingstyles.abilities.darkking;

import coms.fightingstyles.api.DarkKingHelper;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class SilentStepAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/smoke.png");
    private static final float COOLDOWN_TICKS = 80F;
    private static final float DASH_DISTANCE = 6.5F;
    /**
     * Duration of the effect below in ticks, about a third of a second.
     */
    private static final int IFRAME_TICKS = 7;

    public static final AbilityCore<SilentStepAbility> INSTANCE =
            new AbilityCore.Builder<>("dark_king_silent_step", "dark_king_silent_step", AbilityCategory.STYLE, AbilityType.ACTION, SilentStepAbility::new)
                    .setIcon(ICON)
                    .addDescriptionLine("Dash forward with a brief invulnerability window and slip through projectiles.")
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN_TICKS))
                    .setSourceHakiNature(SourceHakiNature.IMBUING)
                    .setSourceType(SourceType.SLASH)
                    .build("fightingstyles");

    public SilentStepAbility(AbilityCore<SilentStepAbility> core) {
        super(core);
        this.addCanUseCheck(DarkKingHelper::canUseDarkKingSwordAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Computed once and reused for the motion, the swept box and the particle trail, so all
        // three follow the same line.
        Vec3 look = entity.m_20154_().m_82541_();
        Vec3 dashVector = look.m_82490_(DASH_DISTANCE);

        // Short, strong resistance acts as the invulnerability window
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, IFRAME_TICKS, 4, false, false));
        // Only 72% of the dash vector becomes velocity: a level look gives 6.5 × 0.72 = 4.68 of
        // horizontal speed split over x and z. A small fixed 0.08 replaces the look's own y.
        AbilityHelper.setDeltaMovement(entity, dashVector.f_82479_ * 0.72D, 0.08D, dashVector.f_82481_ * 0.72D);

        // Projectiles along the dash path are removed
        AABB dashArea = entity.m_20191_().m_82400_(1.5D).m_82369_(dashVector);
        // The box is the user's area grown by 1.5 and stretched by m_82369_ along the full dash
        // vector. The filter skips projectiles failing m_6084_ and any whose m_19749_ is the user.
        List<Projectile> projectiles = entity.m_9236_().m_6443_(Projectile.class, dashArea,
                candidate -> candidate.m_6084_() && candidate.m_19749_() != entity);

        // Sound and particles are server-only; the motion change and projectile removal happen on
        // either side.
        if (!entity.m_9236_().f_46443_) {
            entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 1.4F);
            ServerLevel world = (ServerLevel) entity.m_9236_();
            // Steps of 0.4 from 0 up to 6.5 give 17 points, 0 through 6.4, each one block above
            // the user's m_20182_ position at call time.
            for (double step = 0.0D; step <= DASH_DISTANCE; step += 0.4D) {
                Vec3 point = entity.m_20182_().m_82549_(look.m_82490_(step)).m_82520_(0.0D, 1.0D, 0.0D);
                world.m_8767_(ParticleTypes.f_123796_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.08D, 0.08D, 0.08D, 0.01D);
                world.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.05D, 0.05D, 0.05D, 0.0D);
            }
        }

        // Each collected projectile gets m_146870_. The list was built before this loop, so
        // projectiles entering the path afterwards are untouched.
        for (Projectile projectile : projectiles) {
            projectile.m_146870_();
        }

        // The 80-tick cooldown, four seconds, starts even when nothing was in the path.
        cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }
}
