/*
 * Turns each hit on an entity or a block into an explosion at the hit result's point, on top of
 * the behaviour inherited from TrionHoundProjectile. Both constructors replace the parent's
 * damage, lifetime, collision sizes, render scale and color with fixed tomahawk values. The blast
 * strength is a per-instance field that callers may change before the projectile lands. The owner
 * is credited as the source of the blast when there is one.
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

public class TrionTomahawkProjectile extends TrionHoundProjectile {
    /**
     * Starting blast strength; setBlastPower can replace it with a value passed through
     * Mth.m_14036_ with bounds 0.5 and 8.0.
     */
    private static final float DEFAULT_BLAST_POWER = 2.05F;

    private float blastPower = DEFAULT_BLAST_POWER;

    public TrionTomahawkProjectile(EntityType<? extends TrionTomahawkProjectile> entityType, Level level) {
        super(entityType, level);
        // Runs after the parent constructor, so these tomahawk values replace whatever the hound
        // setup applied.
        configureTomahawkProjectile();
    }

    public TrionTomahawkProjectile(Level level, LivingEntity owner) {
        super(ModEntities.TRION_TOMAHAWK.get(), level, owner);
        configureTomahawkProjectile();
    }

    private void configureTomahawkProjectile() {
        setDamage(4.0F);
        setMaxLife(44);
        setEntityCollisionSize(0.34);
        setBlockCollisionSize(0.34);
        setRenderScale(0.38F);
        setRenderColor(1.0F, 0.78F, 0.36F);
    }

    public void setBlastPower(float blastPower) {
        // Set this before impact, because explode reads the field at the moment of the hit.
        this.blastPower = Mth.m_14036_(blastPower, 0.5F, 8.0F);
    }

    @Override
    protected void onEntityImpact(EntityHitResult hitResult, ServerLevel level) {
        explode(level, hitResult.m_82450_());
    }

    @Override
    protected void onBlockImpact(BlockHitResult hitResult, ServerLevel level) {
        explode(level, hitResult.m_82450_());
    }

    private void explode(ServerLevel level, Vec3 center) {
        // Falls back to the projectile itself when getOwner() returns null, so the explosion
        // always has a source entity.
        Entity exploder = getOwner() != null ? getOwner() : this;
        // The strength is the current blastPower, and ExplosionInteraction.NONE is the
        // block-interaction mode passed with the blast.
        level.m_254849_(exploder, center.f_82479_, center.f_82480_, center.f_82481_, this.blastPower, Level.ExplosionInteraction.NONE);
    }
}
