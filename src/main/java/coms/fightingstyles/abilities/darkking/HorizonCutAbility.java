/*
 * Fires one forward slash projectile, on the server only. The use event builds an
 * AxeSlashProjectile and sets its damage, size and lifetime from aura state and constants. It
 * spawns the projectile just below eye level and launches it along the user's facing, then plays a
 * sound, puts two particles just ahead of the user and starts the cooldown.
 */
package coms.fightingstyles.abilities.darkking;

import coms.fightingstyles.api.DarkKingHelper;
import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

public class HorizonCutAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/axe_slash.png");
    private static final float DAMAGE = 16F;
    private static final float RANGE = 10F;
    /**
     * 110 ticks is five and a half seconds.
     */
    private static final float COOLDOWN_TICKS = 110F;
    /**
     * Launch speed passed to m_37251_ after the projectile is added to the level.
     */
    private static final float PROJECTILE_SPEED = 1.45F;

    public static final AbilityCore<HorizonCutAbility> INSTANCE =
            new AbilityCore.Builder<>("dark_king_horizon_cut", "dark_king_horizon_cut", AbilityCategory.STYLE, AbilityType.ACTION, HorizonCutAbility::new)
                    .setIcon(ICON)
                    .addDescriptionLine("Release a short mid-range shockwave slash straight ahead.")
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN_TICKS),
                            DealDamageComponent.getTooltip(DAMAGE),
                            RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
                    .setSourceHakiNature(SourceHakiNature.HARDENING)
                    .setSourceType(SourceType.SLASH)
                    .build("fightingstyles");

    public HorizonCutAbility(AbilityCore<HorizonCutAbility> core) {
        super(core);
        this.addCanUseCheck(DarkKingHelper::canUseDarkKingSwordAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Client calls stop here, so the projectile, sound and particles are made only by the
        // server, and the ServerLevel cast below holds.
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Damage is fixed when the projectile is made: 16 times the aura multiplier at casting
        // time, so aura changes during flight do not affect it.
        float damage = DAMAGE * DarkKingHelper.getAuraDamageMultiplier(entity);
        AxeSlashProjectile slash = new AxeSlashProjectile(entity.m_9236_(), entity, this);
        slash.setDamage(damage);
        // Aura widens the slash from 2.2 to 2.8. The next two lines turn off cone mode and block
        // destruction for this slash.
        slash.setProjectileSize(DarkKingHelper.isAuraActive(entity) ? 2.8F : 2.2F);
        slash.setConeSlash(false);
        slash.setDestroyBlocks(false);
        // Caps the projectile's life at 16.
        slash.setMaxLife(16);
        // Position is set before the projectile is added, 0.35 below the m_20188_ height of the
        // user.
        slash.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.35D, entity.m_20189_());
        entity.m_9236_().m_7967_(slash);
        // Launched only after it is in the level, with the user's m_146909_ and m_146908_ as the
        // two angles, no offset and no inaccuracy.
        slash.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0F, PROJECTILE_SPEED, 0F);

        ServerLevel world = (ServerLevel) entity.m_9236_();
        world.m_5594_(null, entity.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.9F);
        // Two particles one m_20154_ step ahead of the user on x and z, 0.15 below m_20188_.
        world.m_8767_(ParticleTypes.f_123766_,
                entity.m_20185_() + entity.m_20154_().f_82479_,
                entity.m_20188_() - 0.15D,
                entity.m_20189_() + entity.m_20154_().f_82481_,
                2, 0.15D, 0.1D, 0.15D, 0.0D);

        // Cooldown starts on every server cast, hit or miss.
        cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }
}
