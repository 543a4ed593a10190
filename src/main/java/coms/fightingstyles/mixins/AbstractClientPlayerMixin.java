package coms.fightingstyles.mixins;

import coms.fightingstyles.client.animation.ClientAnimatedPlayer;
import coms.fightingstyles.client.animation.PlayerAnimationStack;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Provides a client-only animation stack for each player.
 */
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin implements ClientAnimatedPlayer {

    @Unique
    private final PlayerAnimationStack fightingstyles$animationStack = new PlayerAnimationStack();

    @Override
    public PlayerAnimationStack fightingstyles$getAnimationStack() {
        return fightingstyles$animationStack;
    }
}
