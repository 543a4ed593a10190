/*
 * Takes over ModDamageSources.init so that the shared static instance is rebuilt from a server
 * level's registry access whenever one is passed. Any other level builds it only when no instance
 * exists yet. The original init body is always skipped.
 */
package coms.fightingstyles.mixins;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

@Mixin(value = ModDamageSources.class, remap = false)
public abstract class ModDamageSourcesMixin {

    @Shadow
    private static ModDamageSources instance;

    @Inject(method = "init", at = @At("HEAD"), cancellable = true, remap = false)
    private static void fightingstyles$preferServerRegistry(LevelAccessor level, CallbackInfo ci) {
        // A non-server level arriving after a server-built instance exists leaves that instance in
        // place instead of replacing it.
        if (level instanceof ServerLevel || instance == null) {
            instance = new ModDamageSources(level.m_9598_());
        }
        // Cancel runs on every path, including when nothing was rebuilt, so the original init
        // never executes.
        ci.cancel();
    }
}
