// Stand-in for Minecraft's ProjectileWeaponItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

/** A weapon that shoots projectiles (bows, crossbows). */
public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }
}
