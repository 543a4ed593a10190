package coms.fightingstyles.api;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.BaseDamageSource;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModDamageTypes;

/**
 * API for Fighting Style damage sources.
 * Provides helper methods to create damage sources for various Fighting Style abilities.
 */
public final class FightingStyleDamageSources {
    
    /**
     * Static helpers only, so the class cannot be instantiated.
     */
    private FightingStyleDamageSources() {}

    /**
     * Creates an ability damage source for the given entity using that entity as both source and direct.
     * @param source The entity that is dealing the damage
     * @param core The ability responsible for the damage
     * @return AbilityDamageSource with the given data
     */
    public static AbilityDamageSource ability(Entity source, AbilityCore<?> core) {
        // Melee form, where the attacker is both the direct and the causing entity.
        Level level = source.m_9236_();
        return ability(level, source, source, core);
    }

    /**
     * Creates an ability damage source
     * @param level The level where the damage is being dealt
     * @param directEntity The entity doing the damage (such as a projectile or the user if it's a melee attack)
     * @param source The entity that is dealing the damage
     * @param core The ability responsible for the damage
     * @return AbilityDamageSource with the given data
     */
    public static AbilityDamageSource ability(Level level, @Nullable Entity directEntity, @Nullable Entity source, AbilityCore<?> core) {
        // The ability damage type is resolved from the level's registry access on every call.
        return new AbilityDamageSource(getHolder(level, ModDamageTypes.ABILITY), directEntity, source, core);
    }


    /**
     * Creates a projectile damage source
     * @param projectile The projectile entity that is dealing damage
     * @param source The entity that casted that projectile
     * @return BaseDamageSource with the given data
     */
    public static BaseDamageSource projectile(NuProjectileEntity projectile, @Nullable Entity source) {
        // Element, source types and haki nature are copied from the projectile when the source is
        // built.
        return new BaseDamageSource(getHolder(projectile.m_9236_(), ModDamageTypes.PROJECTILE), projectile, source, projectile.getSourceElement(), projectile.getSourceTypes(), projectile.getSourceHakiNature());
    }

    public static DamageSource rejectDial(Entity source) {
        // The single-entity constructor makes this entity both the direct and the causing source.
        return new DamageSource(getHolder(source.m_9236_(), ModDamageTypes.REJECT_DIAL), source);
    }

    private static Holder<DamageType> getHolder(Level level, ResourceKey<DamageType> damageType) {
        // This lookup throws instead of returning null when the damage type key is not registered.
        Registry<DamageType> damageTypes = level.m_9598_().m_175515_(Registries.f_268580_);
        return damageTypes.m_246971_(damageType);
    }

}
