// Stand-in for Minecraft's CreativeModeTab: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** A tab of the creative inventory; here only a registered type that tab keys name. */
public class CreativeModeTab {
    public CreativeModeTab() {
    }
}
