/*
 * Performs an instant area attack around the user: each other LivingEntity that passes the filter
 * and lies within the radius is damaged, pushed outward and given two 40-tick effects. After the
 * loop, sound and particles play on the server and the cooldown starts. The builder in INSTANCE
 * makes the tooltip from the same DAMAGE, RADIUS and COOLDOWN_TICKS constants the use event reads,
 * so changing a constant updates both. Aura state from DarkKingHelper scales radius, damage and
 * knockback at the moment of use.
 */
package coms.fightingstyles.abilities.darkking;

import coms.fightingstyles.api.DarkKingHelper;
import coms.fightingstyles.api.FightingStyleDamageSources;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

public class DominionBurstAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/impact_fist.png");
    private static final float DAMAGE = 18F;
    private static final float RADIUS = 4.5F;
    /**
     * Cooldown in ticks; at 20 ticks a second, 240 is twelve seconds.
     */
    private static final float COOLDOWN_TICKS = 240F;

    public static final AbilityCore<DominionBurstAbility> INSTANCE =
            new AbilityCore.Builder<>("dark_king_dominion_burst", "dark_king_dominion_burst", AbilityCategory.STYLE, AbilityType.ACTION, DominionBurstAbility::new)
                    .setIcon(ICON)
                    .addDescriptionLine("Release a short-range haki burst that staggers everyone around you.")
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN_TICKS),
                            DealDamageComponent.getTooltip(DAMAGE),
                            RangeComponent.getTooltip(RADIUS, RangeComponent.RangeType.AOE))
                    .setSourceHakiNature(SourceHakiNature.HARDENING)
                    .setSourceType(SourceType.SLASH)
                    .build("fightingstyles");

    /**
     * Registered in the constructor through addComponents, and each hit in the use event goes
     * through its hurtTarget.
     */
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    public DominionBurstAbility(AbilityCore<DominionBurstAbility> core) {
        super(core);
        this.addComponents(dealDamageComponent);
        // The use event only runs if DarkKingHelper.canUseDarkKingSwordAbility accepts the user.
        this.addCanUseCheck(DarkKingHelper::canUseDarkKingSwordAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Aura adds one block, so the radius is 4.5 without aura and 5.5 with it. The same value
        // sizes the search box and the distance check in the loop, so the two stay in step.
        float radius = DarkKingHelper.isAuraActive(entity) ? RADIUS + 1F : RADIUS;
        // Base 18 is scaled by the aura multiplier, so a multiplier of 1.5 gives 27. It is
        // computed once, so every target takes the same amount.
        float damage = DAMAGE * DarkKingHelper.getAuraDamageMultiplier(entity);
        AABB area = entity.m_20191_().m_82400_(radius);
        // The filter drops the user and any candidate failing m_6084_. An empty list skips
        // straight to the effects and cooldown.
        List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class, area,
                candidate -> candidate != entity && candidate.m_6084_());
        // A player user gets a source built by m_269075_ from the player; any other user gets the
        // mod's ability source built from this core.
        DamageSource source = entity instanceof Player player ? entity.m_269291_().m_269075_(player)
                : FightingStyleDamageSources.ability(entity, this.getCore());

        for (LivingEntity target : targets) {
            // The bounding box is square, so trim the corners to a true radius
            if (entity.m_20270_(target) > radius) {
                continue;
            }

            dealDamageComponent.hurtTarget(entity, target, damage, source);

            // The push points from the user to the target. When both stand almost on the same
            // spot, the squared length is under 0.001 and gives no usable direction, so the user's
            // m_20154_ vector replaces it.
            Vec3 knockDir = target.m_20182_().m_82546_(entity.m_20182_());
            if (knockDir.m_82556_() < 1.0E-3D) {
                knockDir = entity.m_20154_();
            }
            // Y is zeroed before m_82541_, so the push is horizontal and lift comes only from the
            // fixed 0.35 added below.
            knockDir = new Vec3(knockDir.f_82479_, 0.0D, knockDir.f_82481_).m_82541_();
            // Adds to the target's current motion rather than replacing it. With no aura bonus,
            // each horizontal part is the direction times 1.1.
            target.m_20256_(target.m_20184_().m_82520_(
                    knockDir.f_82479_ * (1.1D + DarkKingHelper.getAuraKnockbackBonus(entity)),
                    0.35D,
                    knockDir.f_82481_ * (1.1D + DarkKingHelper.getAuraKnockbackBonus(entity))
            ));
            target.f_19864_ = true;
            // Both effects last 40 ticks, the first at amplifier 2 and the second at amplifier 0.
            // Both are non-ambient and visible.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, true));
        }

        // Damage and knockback above run on whichever side calls the event. Only sound and
        // particles are limited to the server, where the ServerLevel cast holds.
        if (!entity.m_9236_().f_46443_) {
            ServerLevel world = (ServerLevel) entity.m_9236_();
            world.m_5594_(null, entity.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8F, 1.3F);
            world.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + 0.5D, entity.m_20189_(), 4, 0.6D, 0.2D, 0.6D, 0.0D);
            world.m_8767_(ParticleTypes.f_123766_, entity.m_20185_(), entity.m_20186_() + 1.0D, entity.m_20189_(), 6, 1.2D, 0.4D, 1.2D, 0.0D);
            world.m_8767_(ParticleTypes.f_123796_, entity.m_20185_(), entity.m_20186_() + 0.5D, entity.m_20189_(), 18, 1.3D, 0.2D, 1.3D, 0.05D);
        }

        // The full 240-tick cooldown starts whether or not any target was in range.
        cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }
}
