/*
 * A variant of the viper projectile that explodes on impact, with its own damage of 4.1, life of
 * 46, collision and render sizes, an orange render color and a blast power. The owner constructor
 * hands its own entity type to TrionViperProjectile, and configureSalamanderProjectile then
 * replaces the inherited settings. An entity hit or a block hit both call explode at the hit
 * location. The blast is credited to the owner, or to the projectile when it has none, and uses
 * ExplosionInteraction.NONE.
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

public class TrionSalamanderProjectile extends TrionViperProjectile
{
    private static final float DEFAULT_BLAST_POWER = 2.1F;

    /**
     * Starts at 2.1; setBlastPower passes new values through Mth.m_14036_ with bounds 0.5 and 8.0.
     */
    private float blastPower = DEFAULT_BLAST_POWER;

    public TrionSalamanderProjectile(EntityType<? extends TrionSalamanderProjectile> type, Level level)
    {
        super(type, level);
        this.configureSalamanderProjectile();
    }

    public TrionSalamanderProjectile(Level level, LivingEntity owner)
    {
        super((EntityType<? extends TrionViperProjectile>)ModEntities.TRION_SALAMANDER.get(), level, owner);
        this.configureSalamanderProjectile();
    }

    /**
     * Called after the viper constructor finishes, so these values win over anything the viper
     * setup assigned to the same settings.
     */
    private void configureSalamanderProjectile()
    {
        this.setDamage(4.1F);
        this.setMaxLife(46);
        this.setEntityCollisionSize(0.34D);
        this.setBlockCollisionSize(0.34D);
        this.setRenderScale(0.37F);
        this.setRenderColor(1.0F, 0.54F, 0.30F);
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

    /**
     * Private here, unlike the meteor's protected explode, so subclasses cannot reuse or replace
     * it.
     */
    private void explode(ServerLevel level, Vec3 impact)
    {
        Entity source = this.getOwner() != null ? this.getOwner() : this;
        level.m_254849_(source, impact.f_82479_, impact.f_82480_, impact.f_82481_, this.blastPower, Level.ExplosionInteraction.NONE);
    }
}
