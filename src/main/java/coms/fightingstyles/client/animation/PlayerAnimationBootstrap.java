/*
 * Fills PlayerAnimationRegistry with one procedural animation instance for each of nine
 * ModAnimations ids. The initialized flag turns every call after the first into a no-op, so the
 * registry is cleared and filled only once. Registering under an id that is already present
 * replaces the earlier entry in the map.
 */
package coms.fightingstyles.client.animation;

import coms.fightingstyles.animations.CrossedArmsAnimation;
import coms.fightingstyles.animations.FlameBeamHoldAnimation;
import coms.fightingstyles.animations.FlameCombustionAnimation;
import coms.fightingstyles.animations.FlameSnapAnimation;
import coms.fightingstyles.animations.RaiseRightArmAnimation;
import coms.fightingstyles.animations.ShipwrightAxeEaterAnimation;
import coms.fightingstyles.animations.ShipwrightAxeSwingAnimation;
import coms.fightingstyles.animations.ShipwrightBlockBarrageAnimation;
import coms.fightingstyles.animations.ShipwrightSlashRampageAnimation;
import coms.fightingstyles.init.ModAnimations;

import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationBootstrap {
    /**
     * Set before registration so that a repeat call returns early. It is never reset, so if the
     * registry is cleared elsewhere, a later init() does not refill it.
     */
    private static boolean initialized;

    private PlayerAnimationBootstrap() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Clears the map before registering, so entries added by other callers before the first
        // init() do not survive it.
        PlayerAnimationRegistry.clear();

        register(ModAnimations.AXE_SWING, new ShipwrightAxeSwingAnimation());
        register(ModAnimations.AXE_EATER, new ShipwrightAxeEaterAnimation());
        register(ModAnimations.SLASH_RAMPAGE, new ShipwrightSlashRampageAnimation());
        register(ModAnimations.BLOCK_BARRAGE, new ShipwrightBlockBarrageAnimation());
        register(ModAnimations.FLAME_COMBUSTION, new FlameCombustionAnimation());
        register(ModAnimations.FLAME_BEAM_HOLD, new FlameBeamHoldAnimation());
        register(ModAnimations.FLAME_SNAP, new FlameSnapAnimation());
        register(ModAnimations.RAISE_RIGHT_ARM, new RaiseRightArmAnimation());
        register(ModAnimations.CROSSED_ARMS, new CrossedArmsAnimation());
    }

    private static void register(ResourceLocation animationId, ProceduralPlayerAnimation animation) {
        PlayerAnimationRegistry.register(animationId, animation);
    }
}
