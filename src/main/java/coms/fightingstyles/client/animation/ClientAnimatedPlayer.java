/*
 * Gives access to an object's PlayerAnimationStack through a prefixed accessor.
 */
package coms.fightingstyles.client.animation;

public interface ClientAnimatedPlayer {
    PlayerAnimationStack fightingstyles$getAnimationStack();
}
