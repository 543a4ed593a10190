/*
 * A gravity-affected variant of the trion bullet that explodes where it hits an entity or a block.
 * It calls the bullet's protected owner constructor with its own entity type.
 * configureMeteorProjectile then overwrites the bullet's settings with heavier ones. Both impact
 * hooks pass the hit location to explode, which creates a blast of blastPower credited to the
 * owner, or to the projectile when the owner is null.
 */
package coms.fightingstyles.entities.projectiles;

import coms.fightingstyles.init.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class TrionMeteorProjectile extends TrionBulletProjectile
{
    private static final float DEFAULT_BLAST_POWER = 2.35F;

    /**
     * Starts at 2.35; setBlastPower passes new values through Mth.m_14036_ with bounds 0.5 and
     * 8.0.
     */
    private float blastPower = DEFAULT_BLAST_POWER;

    public TrionMeteorProjectile(EntityType<? extends TrionMeteorProjectile> type, Level level)
    {
        super(type, level);
        this.configureMeteorProjectile();
    }

    public TrionMeteorProjectile(Level level, LivingEntity owner)
    {
        super((EntityType<? extends TrionBulletProjectile>)ModEntities.TRION_METEOR.get(), level, owner);
        this.configureMeteorProjectile();
    }

    private void configureMeteorProjectile()
    {
        this.setDamage(4.8F);
        this.setMaxLife(38);
        this.setGravity(0.028F);
        this.setEntityCollisionSize(0.36D);
        this.setBlockCollisionSize(0.36D);
        this.setRenderScale(0.42F);
        this.setRenderColor(1.0F, 0.62F, 0.28F);
        // Runs after the bullet constructors, so the meteor ends with 0.20 armor piercing
        // whichever constructor built it, including on the client side, where the bullet sets
        // none.
        this.setArmorPiercing(0.20F);
    }

    public void setBlastPower(float blastPower)
    {
        this.blastPower = Mth.m_14036_(blastPower, 0.5F, 8.0F);
    }

    @Override
    protected void onEntityImpact(EntityHitResult result, ServerLevel level)
    {
        this.explode(level, result.m_82450_());
    }

    @Override
    protected void onBlockImpact(BlockHitResult result, ServerLevel level)
    {
        this.explode(level, result.m_82450_());
    }

    protected void explode(ServerLevel level, Vec3 impact)
    {
        Entity source = this.getOwner() != null ? this.getOwner() : this;
        // ExplosionInteraction.NONE is passed, so the blast is not set to interact with blocks.
        level.m_254849_(source, impact.f_82479_, impact.f_82480_, impact.f_82481_, this.blastPower, Level.ExplosionInteraction.NONE);
    }
}
