// Stand-in for Minecraft's EquipmentSlot: not the real class; the slots the living entity and player stand-ins keep.
package net.minecraft.world.entity;

/** Where a living entity holds or wears an item: the two hands, then the armour pieces with their inventory index. */
public enum EquipmentSlot {
    /**
     * Hands give -1 here; Minecraft gives 0 and 1.
     */
    MAINHAND(-1),
    OFFHAND(-1),
    FEET(0),
    LEGS(1),
    CHEST(2),
    HEAD(3);

    private final int armorIndex;

    EquipmentSlot(int armorIndex) {
        this.armorIndex = armorIndex;
    }

    /** getIndex: the armour piece's index in the player's armour inventory */
    public int m_20749_() {
        return armorIndex;
    }
}
