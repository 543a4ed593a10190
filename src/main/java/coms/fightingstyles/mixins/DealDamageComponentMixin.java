/*
 * Replaces the damage source that DealDamageComponent would build with one made by
 * FightingStyleDamageSources.ability. The new source uses the attacker's level, passes the
 * attacker as both the direct and indirect source, and adds the core of the ability that owns this
 * component.
 */
package coms.fightingstyles.mixins;

import coms.fightingstyles.api.FightingStyleDamageSources;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;

@Mixin(value = DealDamageComponent.class, remap = false)
public abstract class DealDamageComponentMixin {

    /**
     * The cast through Object lets the merged mixin code reach getAbility, and it assumes
     * DealDamageComponent is an AbilityComponent at runtime.
     */
    private IAbility fightingstyles$getAbility() {
        return ((AbilityComponent<?>) (Object) this).getAbility();
    }

    @Inject(method = "getDamageSource", at = @At("HEAD"), cancellable = true, remap = false)
    private void fightingstyles$useCurrentRegistryDamageSource(LivingEntity source, CallbackInfoReturnable<DamageSource> cir) {
        // Setting a return value on this cancellable HEAD injection ends the call here, so the
        // original getDamageSource body never runs for any attacker.
        cir.setReturnValue(FightingStyleDamageSources.ability(source.m_9236_(), source, source, fightingstyles$getAbility().getCore()));
    }
}
