package coms.fightingstyles.items.triggers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Shared interface for all guns/firearms.
 */
public interface FirearmItem {

    /** True for fully-automatic weapons that should track right-click hold. */
    boolean isAutomaticPrimary();

    /**
     * Called when the player presses right click on the item stack.
     *
     * @return true when the shot was accepted.
     */
    boolean handlePrimaryPress(ServerPlayer shooter, ItemStack stack);

    /**
     * Called when the player stops holding right click on the item stack.
     */
    default void handlePrimaryRelease(ServerPlayer shooter, ItemStack stack) {
        // no-op by default
    }

    /**
     * Multiplier applied to camera FOV while ADS (aiming down sights with this item).
     * Values below 1.0 zoom in (e.g., 0.7 = 70%).
     */
    default float getAdsFovMultiplier(ItemStack stack) {
        // Default ADS zoom: 0.86 shows 86% of the normal field of view, a mild zoom for guns that
        // don't override it.
        return 0.86F;
    }

    /**
     * Horizontal offset while aiming.
     */
    default float getAdsShiftX(ItemStack stack) {
        return -0.2F;
    }

    /**
     * Vertical offset while aiming.
     */
    default float getAdsShiftY(ItemStack stack) {
        return 0.14F;
    }

    /**
     * Forward offset while aiming.
     */
    default float getAdsShiftZ(ItemStack stack) {
        return 0.24F;
    }

    /**
     * Optional full-screen ADS overlay texture. Returning null disables the overlay.
     */
    @Nullable
    default ResourceLocation getScopeOverlayTexture(ItemStack stack) {
        // Null means no overlay is drawn. Implementations return a texture to enable one.
        return null;
    }

    /** Scale multiplier for the ADS scope overlay (1.0 = default). */
    default float getScopeOverlayScale(ItemStack stack) {
        // Implementations that don't override keep the overlay at its default size.
        return 1.0F;
    }
}
