/*
 * A physical projectile entity that carries one extra float, delusionStrength, on top of the base
 * projectile data. The owner-and-ability constructor binds an ability-based damage source and sets
 * a life of 15. The type-only constructor and readSpawnData instead build the plain projectile
 * damage source. writeSpawnData appends delusionStrength after the base payload, and readSpawnData
 * reads it back in that same position.
 */
package coms.fightingstyles.entities.projectiles;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.init.ModEntities;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

public class PhantomFistProjectile extends NuProjectileEntity
{
    /**
     * Stays at 0.5 unless setDelusionStrength is called. It is sent in the spawn data, but this
     * class does not write it to saved tags.
     */
    private float delusionStrength = 0.5f;

    public PhantomFistProjectile(EntityType<PhantomFistProjectile> type, Level world)
    {
        super(type, world);
        this.refreshDamageSource(null);
    }

    public PhantomFistProjectile(Level world, LivingEntity owner, IAbility ability)
    {
        super((EntityType)ModEntities.PHANTOM_FIST_PROJECTILE.get(), world, owner, ability);
        this.setPhysical();
        this.refreshDamageSource(ability);
        this.setMaxLife(15);
    }

    public void setDelusionStrength(float strength)
    {
        this.delusionStrength = strength;
    }

    public float getDelusionStrength()
    {
        return this.delusionStrength;
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer)
    {
        super.writeSpawnData(buffer);
        buffer.writeFloat(this.delusionStrength);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer)
    {
        super.readSpawnData(buffer);
        this.delusionStrength = buffer.readFloat();
        // The spawn payload holds no ability, so the client copy passes null here and gets the
        // projectile variant of the damage source.
        this.refreshDamageSource(null);
    }

    private void refreshDamageSource(IAbility ability)
    {
        // A null ability selects FightingStyleDamageSources.projectile; otherwise the ability's
        // core builds the ability variant. The handler on the next line is looked up from
        // whichever source was picked, so the two fields are replaced together.
        this.damageSource = ability == null
                ? FightingStyleDamageSources.projectile(this, this.getOwner())
                : FightingStyleDamageSources.ability(this.m_9236_(), this, this.getOwner(), ability.getCore());
        this.damageSourceHandler = IDamageSourceHandler.getHandler(this.damageSource);
    }
}
