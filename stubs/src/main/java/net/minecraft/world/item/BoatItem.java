// Stand-in for Minecraft's BoatItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.vehicle.Boat;

/** An item that places a boat of its type (the mod's boat items override use). */
public class BoatItem extends Item {
    /**
     * Type and hasChest are ignored; Minecraft keeps both.
     */
    public BoatItem(boolean hasChest, Boat.Type type, Item.Properties properties) {
        super(properties);
    }
}
