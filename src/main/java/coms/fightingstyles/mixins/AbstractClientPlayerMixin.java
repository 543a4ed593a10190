/*
 * Gives each AbstractClientPlayer its own PlayerAnimationStack through the ClientAnimatedPlayer
 * interface, and advances that stack once at the tail of every player tick, after the player's own
 * tick logic.
 */
package coms.fightingstyles.mixins;

import coms.fightingstyles.client.animation.ClientAnimatedPlayer;
import coms.fightingstyles.client.animation.PlayerAnimationStack;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Provides a client-only animation stack for each player.
 */
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin implements ClientAnimatedPlayer {

    /**
     * Created with the player object and never replaced, so the getter always returns the same
     * stack for a given player.
     */
    @Unique
    private final PlayerAnimationStack fightingstyles$animationStack = new PlayerAnimationStack();

    @Override
    public PlayerAnimationStack fightingstyles$getAnimationStack() {
        return fightingstyles$animationStack;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void fightingstyles$tickAnimationStack(CallbackInfo ci) {
        fightingstyles$animationStack.tick();
    }
}
