/*
 * A small trion projectile with fixed damage 4.0, life 32, collision sizes of 0.30 and a pale-blue
 * render color. Each constructor runs configureProjectile after the super constructor, so these
 * values replace what the base class set. The owner constructor is protected so that subclasses
 * can supply their own entity type.
 */
package coms.fightingstyles.entities.projectiles;

import coms.fightingstyles.init.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class TrionBulletProjectile extends AbstractTrionProjectile
{
    public TrionBulletProjectile(EntityType<? extends TrionBulletProjectile> type, Level level)
    {
        super(type, level);
        this.configureProjectile();
    }

    protected TrionBulletProjectile(EntityType<? extends TrionBulletProjectile> type, Level level, LivingEntity owner)
    {
        super(type, level, owner);
        this.configureProjectile();

        // Armor piercing of 0.35 is applied only when level.f_46443_ is false; the type-only
        // constructor never sets it.
        if(!level.f_46443_)
            this.setArmorPiercing(0.35F);
    }

    public TrionBulletProjectile(Level level, LivingEntity owner)
    {
        this((EntityType<? extends TrionBulletProjectile>)ModEntities.TRION_BULLET.get(), level, owner);
    }

    private void configureProjectile()
    {
        this.setDamage(4.0F);
        this.setMaxLife(32);
        this.setEntityCollisionSize(0.30D);
        this.setBlockCollisionSize(0.30D);
        this.setRenderScale(0.34F);
        this.setRenderColor(0.82F, 0.96F, 1.0F);
    }
}
