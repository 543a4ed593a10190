// Stand-in for Minecraft's TooltipFlag: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** Whether a tooltip is shown with its advanced details. */
@FunctionalInterface
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
