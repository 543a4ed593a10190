// Stand-in for Minecraft's ClampedItemPropertyFunction: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A value of an item model property, read from the stack. */
@FunctionalInterface
public interface ClampedItemPropertyFunction {
    /**
     * This stub lacks Minecraft's clamping call().
     */
    float unclampedCall(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);
}
