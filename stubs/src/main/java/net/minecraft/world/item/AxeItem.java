// Stand-in for Minecraft's AxeItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** An axe: a hit wears it by two. */
public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, float attackDamageModifier, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeed, 2, properties);
    }
}
