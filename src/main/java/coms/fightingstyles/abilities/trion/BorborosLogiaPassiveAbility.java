/*
 * Lets an entity wearing the active Borboros suit pass through damage that has a direct entity or
 * one of three damage tags. isDamageTaken runs three checks in order: is the suit active, is the
 * source one that phasing covers (canPhaseFrom), and does anything override phasing
 * (canBypassForm). Only when all three allow phasing does it return false, inflict two effects on
 * the attacker and spawn burst particles. A during-passive callback, registered in the
 * constructor, keeps the suit wearer free of the f_19614_ effect (the same effect used on
 * attackers) and shows ambient particles.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.BorborosTriggerHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.abilities.SourceImmunityAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.projectileextra.IProjectileExtras;
import xyz.pixelatedw.mineminenomi.data.entity.projectileextra.ProjectileExtrasCapability;

public class BorborosLogiaPassiveAbility extends SourceImmunityAbility
{
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");

    public static final AbilityCore<BorborosLogiaPassiveAbility> INSTANCE = new AbilityCore.Builder<>("borboros_logia",
            "borboros_logia",
            AbilityCategory.STYLE,
            AbilityType.PASSIVE,
            BorborosLogiaPassiveAbility::new
    )
            .setIcon(ICON)
            .addDescriptionLine(Component.m_237115_("ability.fightingstyles.borboros_logia.desc"))
            .addDescriptionLine(Component.m_237115_("ability.fightingstyles.borboros_form_required.desc"))
            .build("fightingstyles");

    public BorborosLogiaPassiveAbility(AbilityCore<BorborosLogiaPassiveAbility> core)
    {
        // Passes SourceImmunityAbility.EMPTY, so the parent gets no fixed immunity list; phasing
        // is decided in isDamageTaken.
        super(core, SourceImmunityAbility.EMPTY);
        this.addDuringPassiveEvent(this::duringPassive);
        this.setTickRate(10f);
    }

    /**
     * Returns true on every path except the phasing case. For example, a kairoseki blade held by a
     * living attacker gets past canPhaseFrom (it has a direct entity) but is caught by
     * canBypassForm, so the hit is taken.
     */
    public boolean isDamageTaken(LivingEntity entity, DamageSource source, float amount)
    {
        if (!BorborosTriggerHelper.isSuitActive(entity))
            return true;

        if (!this.canPhaseFrom(source))
            return true;

        if (this.canBypassForm(source))
            return true;

        // Corrosion and particles happen only once the hit has been cleared for phasing, never on
        // a hit that lands.
        this.corrodeAttacker(entity, source);
        this.spawnPhaseParticles(entity);
        return false;
    }

    /**
     * Runs at the tick rate set in the constructor. Without the suit it does nothing.
     */
    private void duringPassive(LivingEntity entity)
    {
        if (!BorborosTriggerHelper.isSuitActive(entity))
            return;

        entity.m_20095_();
        entity.m_21195_(MobEffects.f_19614_);

        // The particle burst needs a ServerLevel, and it fires only when f_19797_ is a multiple of
        // 20.
        if (entity.f_19797_ % 20 == 0 && entity.m_9236_() instanceof ServerLevel level)
        {
            level.m_8767_(ParticleTypes.f_123796_, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() * 0.5D), entity.m_20189_(), 6, 0.35D, 0.3D, 0.35D, 0.02D);
            level.m_8767_(ParticleTypes.f_123759_, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() * 0.55D), entity.m_20189_(), 3, 0.2D, 0.25D, 0.2D, 0.01D);
        }
    }

    /**
     * A source without a direct entity and without any of the three tags can never be phased,
     * whatever canBypassForm would say.
     */
    private boolean canPhaseFrom(DamageSource source)
    {
        return source.m_7640_() != null
                || source.m_269533_(DamageTypeTags.f_268524_)
                || source.m_269533_(DamageTypeTags.f_268415_)
                || source.m_269533_(DamageTypeTags.f_268745_);
    }

    /**
     * Checks run from the most general to the most specific. Handler flags and the f_268738_ tag
     * are checked first, then the direct entity as a living attacker, then as a projectile.
     */
    private boolean canBypassForm(DamageSource source)
    {
        IDamageSourceHandler handler = IDamageSourceHandler.getHandler(source);
        if (handler.isBypassingLogia()
                || handler.hasElement(SourceElement.SHOCKWAVE)
                || source.m_269533_(DamageTypeTags.f_268738_))
            return true;

        Entity directEntity = source.m_7640_();
        // For a living direct attacker, haki decides first. Otherwise the answer is simply whether
        // the item from m_21205_ is a kairoseki weapon, so the projectile branch is never reached.
        if (directEntity instanceof LivingEntity attacker)
        {
            if (HakiHelper.hasImbuingActive(attacker) || HakiHelper.hasHardeningActive(attacker))
                return true;

            ItemStack stack = attacker.m_21205_();
            return ItemsHelper.isKairosekiWeapon(stack);
        }

        if (directEntity instanceof Projectile projectile)
        {
            // Missing projectile extras are treated as null, and then the check falls through to
            // the owner's haki.
            IProjectileExtras extras = ProjectileExtrasCapability.get(projectile).orElse(null);
            if (extras != null && (extras.isProjectileBusoshokuImbued()
                    || extras.isProjectileBusoshokuShrouded()
                    || ItemsHelper.isKairosekiWeapon(extras.getWeaponUsed())))
                return true;

            // A projectile whose owner is not living (or is null) ends at the final false, so it
            // is phased.
            Entity owner = projectile.m_19749_();
            if (owner instanceof LivingEntity livingOwner)
                return HakiHelper.hasImbuingActive(livingOwner) || HakiHelper.hasHardeningActive(livingOwner);
        }

        return false;
    }

    private void corrodeAttacker(LivingEntity entity, DamageSource source)
    {
        // Uses m_7639_, not the m_7640_ used by the phase checks, so the effects land on whatever
        // entity m_7639_ returns. It skips non-living sources and the defender itself.
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity livingAttacker && attacker != entity)
        {
            // f_19614_ for 100 ticks at amplifier 1, then f_19613_ for 60 ticks at amplifier 0.
            livingAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
            livingAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
        }
    }

    private void spawnPhaseParticles(LivingEntity entity)
    {
        if (entity.m_9236_() instanceof ServerLevel level)
        {
            // Uses larger counts (12 and 8) than the ambient 6 and 3, so a phase stands out from
            // the idle effect.
            level.m_8767_(ParticleTypes.f_123796_, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() * 0.55D), entity.m_20189_(), 12, 0.4D, 0.45D, 0.4D, 0.04D);
            level.m_8767_(ParticleTypes.f_123759_, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() * 0.55D), entity.m_20189_(), 8, 0.3D, 0.35D, 0.3D, 0.02D);
        }
    }
}
