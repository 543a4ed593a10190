// Stand-in for Minecraft's TieredItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** A tool of a tier; it takes the tier's durability unless the properties give one. */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.maxDamage > 0 ? properties : properties.m_41503_(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() {
        return tier;
    }
}
