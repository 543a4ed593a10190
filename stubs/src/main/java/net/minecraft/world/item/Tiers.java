// Stand-in for Minecraft's Tiers: not the real class; only the members this mod calls.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(59, 0.0F),
    STONE(131, 1.0F),
    IRON(250, 2.0F),
    DIAMOND(1561, 3.0F),
    GOLD(32, 0.0F),
    NETHERITE(2031, 4.0F);

    private final int uses;
    private final float damageBonus;

    Tiers(int uses, float damageBonus) {
        this.uses = uses;
        this.damageBonus = damageBonus;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getAttackDamageBonus() {
        return damageBonus;
    }
}
