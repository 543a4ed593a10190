// Stand-in for Minecraft's SwordItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** A sword: a hit wears it by one. */
public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeed, 1, properties);
    }

    /** getDamage: the damage the sword adds to a hit. */
    public float m_43299_() {
        return attackDamage();
    }
}
