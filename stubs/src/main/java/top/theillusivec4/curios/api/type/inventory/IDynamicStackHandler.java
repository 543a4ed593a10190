// Stand-in for Curios' IDynamicStackHandler: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

/** The item stacks of one slot type. */
public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);
}
