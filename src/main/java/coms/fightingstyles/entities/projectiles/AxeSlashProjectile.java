/*
 * Cuts blocks from a server tick hook: each tick it clears a cube of blocks around the slash, with
 * a half-width derived from the size. Size, cone flag and the block switch travel in spawn data
 * and saved NBT. After either load the damage source is rebuilt with no ability, since none is
 * carried.
 */
package coms.fightingstyles.entities.projectiles;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.entities.IFlexibleSizeProjectile;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * The air blade of Axe Slash, Axe Eater, Axe Swing, Horizon Cut, Calm Severance and the Golden Axe Dial.
 * A straight (vertical) slash or a flat cone slash; unless told otherwise it cuts through the blocks it passes.
 */
public class AxeSlashProjectile extends NuProjectileEntity implements IFlexibleSizeProjectile
{
    /**
     * NBT keys for the three saved settings.
     */
    private static final String TAG_SIZE = "SlashSize";
    private static final String TAG_CONE = "ConeSlash";
    private static final String TAG_DESTROY_BLOCKS = "DestroyBlocks";

    /**
     * Drives both the entity collision size (half of it) and the block-cutting reach.
     */
    private float size = 1.0F;
    private boolean coneSlash;
    private boolean destroyBlocks = true;

    /**
     * Type-only constructor: no ability is known here, so the damage source starts as the plain
     * projectile one.
     */
    public AxeSlashProjectile(EntityType<AxeSlashProjectile> type, Level world)
    {
        super(type, world);
        this.refreshDamageSource(null);
        this.addTickEvent(100, this::handleTick);
    }

    /**
     * With an ability, the damage source is tied to the ability's core; both constructors register
     * the same block-cutting tick hook.
     */
    public AxeSlashProjectile(Level world, LivingEntity owner, @Nullable IAbility ability)
    {
        super((EntityType)ModEntities.AXE_SLASH_PROJECTILE.get(), world, owner, ability);
        this.refreshDamageSource(ability);
        this.addTickEvent(100, this::handleTick);
    }

    /**
     * Collision size is half the slash size, e.g. size 3 gives 1.5.
     */
    @Override
    public void setProjectileSize(float size)
    {
        this.size = size;
        this.setEntityCollisionSize(size * 0.5D);
    }

    public void setConeSlash(boolean coneSlash)
    {
        this.coneSlash = coneSlash;
    }

    public boolean isConeSlash()
    {
        return this.coneSlash;
    }

    public void setDestroyBlocks(boolean destroyBlocks)
    {
        this.destroyBlocks = destroyBlocks;
    }

    private void handleTick()
    {
        Level world = this.m_9236_();
        // Runs only on the server, and not at all when block cutting is turned off.
        if(world.f_46443_ || !this.destroyBlocks)
            return;

        // Reach is half the size, rounded, and Math.round rounds .5 up: size 1 gives reach 1, a
        // 3×3×3 cube of 27 blocks; size 0.8 gives reach 0, only the centre block; size 4 gives
        // reach 2, a 5×5×5 cube.
        int reach = Math.max(0, Math.round(this.size * 0.5F));
        BlockPos center = BlockPos.m_274446_(this.m_20182_());
        for(int x = -reach; x <= reach; x++)
        {
            for(int y = -reach; y <= reach; y++)
            {
                for(int z = -reach; z <= reach; z++)
                {
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = world.m_8055_(pos);
                    // Skips air and any block with negative hardness, which is how unbreakable
                    // blocks are marked; every other block is removed outright, with no drops.
                    if(!state.m_60795_() && state.m_60800_(world, pos) >= 0.0F)
                        world.m_7471_(pos, false);
                }
            }
        }
    }

    /**
     * The order here must match readSpawnData: size, cone flag, block flag.
     */
    @Override
    public void writeSpawnData(FriendlyByteBuf buffer)
    {
        super.writeSpawnData(buffer);
        buffer.writeFloat(this.size);
        buffer.writeBoolean(this.coneSlash);
        buffer.writeBoolean(this.destroyBlocks);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer)
    {
        super.readSpawnData(buffer);
        // Going through setProjectileSize restores the collision size as well as the field.
        this.setProjectileSize(buffer.readFloat());
        this.coneSlash = buffer.readBoolean();
        this.destroyBlocks = buffer.readBoolean();
        this.refreshDamageSource(null);
    }

    @Override
    public void m_7380_(CompoundTag nbt)
    {
        super.m_7380_(nbt);
        nbt.m_128350_(TAG_SIZE, this.size);
        nbt.m_128379_(TAG_CONE, this.coneSlash);
        nbt.m_128379_(TAG_DESTROY_BLOCKS, this.destroyBlocks);
    }

    @Override
    public void m_7378_(CompoundTag nbt)
    {
        super.m_7378_(nbt);
        // A tag with no saved size reads as 0, which gives collision size 0 and reach 0.
        this.setProjectileSize(nbt.m_128457_(TAG_SIZE));
        this.coneSlash = nbt.m_128471_(TAG_CONE);
        this.destroyBlocks = nbt.m_128471_(TAG_DESTROY_BLOCKS);
        this.refreshDamageSource(null);
    }

    /**
     * With no ability the source is the plain projectile one; otherwise it carries the ability's
     * core. The handler is fetched again so that damage handling follows the current source.
     */
    private void refreshDamageSource(@Nullable IAbility ability)
    {
        this.damageSource = ability == null
                ? FightingStyleDamageSources.projectile(this, this.getOwner())
                : FightingStyleDamageSources.ability(this.m_9236_(), this, this.getOwner(), ability.getCore());
        this.damageSourceHandler = IDamageSourceHandler.getHandler(this.damageSource);
    }
}
