/*
 * A physical, resizable projectile that carries a block, which it uses for item particles, hit
 * sounds and a texture path. Both constructors register handleTick as a tick event and
 * handleImpact as a block-hit event. Both handlers act only on the server. handleTick sheds a
 * trail of item particles. handleImpact sprays particles and plays the block's sound; once
 * enableArmCannonImpact has been called, it also adds an explosion effect, a sound and an optional
 * shockwave. Block, size, arm-cannon flag and shockwave size travel in spawn data and saved tags
 * in matching orders. The trail and impact particle counts are in neither, so a fresh instance
 * holds the defaults 2 and 10.
 */
package coms.fightingstyles.entities.projectiles;

import coms.fightingstyles.api.FightingStyleDamageSources;
import coms.fightingstyles.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.entities.IFlexibleSizeProjectile;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ShockwaveParticleEffect;

public class ShipwrightBlockProjectile extends NuProjectileEntity implements IFlexibleSizeProjectile
{
    private static final String TAG_BLOCK_ID = "BlockId";
    private static final String TAG_SIZE = "BlockSize";
    private static final String TAG_ARM_CANNON = "ArmCannon";
    private static final String TAG_SHOCKWAVE = "ShockwaveSize";

    /**
     * Defaults to Blocks.f_50016_, and setBlock maps null to that same block. getBlockTexture
     * treats this default as a stone texture, and handleImpact plays no block sound for it.
     */
    private Block block = Blocks.f_50016_;
    /**
     * Stored, synced and saved, but the tick and impact handlers never read it. setProjectileSize
     * routes here unchanged, so zero or negative sizes are accepted.
     */
    private float size = 1.0F;
    /**
     * Off until enableArmCannonImpact is called; while off, handleImpact stops after the particles
     * and the block sound.
     */
    private boolean armCannonImpact;
    /**
     * Kept at zero or above. Zero skips the shockwave even when the arm-cannon impact is on.
     */
    private int shockwaveSize;
    /**
     * Particles per tick and per block hit; the setters clamp negatives to zero, and a zero trail
     * count makes handleTick return early.
     */
    private int trailParticles = 2;
    private int impactParticles = 10;

    public ShipwrightBlockProjectile(EntityType<ShipwrightBlockProjectile> type, Level world)
    {
        super(type, world);
        this.refreshDamageSource(null);
        this.addTickEvent(100, this::handleTick);
        this.addBlockHitEvent(100, this::handleImpact);
    }

    public ShipwrightBlockProjectile(Level world, LivingEntity owner, IAbility ability)
    {
        super((EntityType)ModEntities.SHIPWRIGHT_BLOCK_PROJECTILE.get(), world, owner, ability);
        this.setPhysical();
        this.refreshDamageSource(ability);
        this.addTickEvent(100, this::handleTick);
        this.addBlockHitEvent(100, this::handleImpact);
    }

    public void setBlock(Block block)
    {
        this.block = block == null ? Blocks.f_50016_ : block;
    }

    public Block getBlock()
    {
        return this.block == null ? Blocks.f_50016_ : this.block;
    }

    public ItemStack getBlockStack()
    {
        return new ItemStack(this.getBlock());
    }

    public ResourceLocation getBlockTexture()
    {
        // A block id a:b yields a:textures/block/b.png. Both the default block and a block with no
        // registry key fall back to the stone texture.
        if(this.getBlock() == Blocks.f_50016_)
            return new ResourceLocation("minecraft", "textures/block/stone.png");

        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this.getBlock());
        if(id == null)
            return new ResourceLocation("minecraft", "textures/block/stone.png");

        return new ResourceLocation(id.m_135827_(), "textures/block/" + id.m_135815_() + ".png");
    }

    public void setTrailParticles(int count)
    {
        this.trailParticles = Math.max(0, count);
    }

    public void setImpactParticles(int count)
    {
        this.impactParticles = Math.max(0, count);
    }

    public void enableArmCannonImpact(int shockwaveSize)
    {
        this.armCannonImpact = true;
        // A negative size becomes zero, which turns on the explosion and sound but not the
        // shockwave.
        this.shockwaveSize = Math.max(0, shockwaveSize);
    }

    public void setSize(float size)
    {
        this.size = size;
    }

    public void setProjectileSize(float size)
    {
        this.setSize(size);
    }

    public float getSize()
    {
        return this.size;
    }

    private void handleTick()
    {
        // Only the server copy emits trail particles; client copies return here.
        if(!(this.m_9236_() instanceof ServerLevel))
            return;

        if(this.trailParticles <= 0)
            return;

        ItemStack stack = this.getBlockStack();
        // When m_41619_ reports true for the stack built from the block, no item particle is made
        // and the tick ends.
        if(stack.m_41619_())
            return;

        ServerLevel world = (ServerLevel)this.m_9236_();
        ItemParticleOption data = new ItemParticleOption(ParticleTypes.f_123752_, stack);
        // Each particle gets its own offset per axis of (value - 0.5) * 0.2, so a random value of
        // 0.75 gives 0.05 and 0.0 gives -0.1.
        for(int i = 0; i < this.trailParticles; i++)
        {
            double offsetX = (this.f_19796_.m_188500_() - 0.5D) * 0.2D;
            double offsetY = (this.f_19796_.m_188500_() - 0.5D) * 0.2D;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5D) * 0.2D;
            world.m_8767_(data, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, offsetX, offsetY, offsetZ, 0.02D);
        }
    }

    private void handleImpact(BlockHitResult result)
    {
        if(!(this.m_9236_() instanceof ServerLevel))
            return;

        BlockPos pos = result.m_82425_();
        ServerLevel world = (ServerLevel)this.m_9236_();
        ItemStack stack = this.getBlockStack();
        // Impact particles are spawned around the point 0.5, 0.6, 0.5 inside the hit block. X and
        // Z use (value - 0.5) * 0.6, but Y uses value * 0.4 with no recentering, so a value of 0.5
        // gives 0 sideways and 0.2 upward.
        if(!stack.m_41619_())
        {
            ItemParticleOption data = new ItemParticleOption(ParticleTypes.f_123752_, stack);
            for(int i = 0; i < this.impactParticles; i++)
            {
                double offsetX = (this.f_19796_.m_188500_() - 0.5D) * 0.6D;
                double offsetY = this.f_19796_.m_188500_() * 0.4D;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5D) * 0.6D;
                world.m_8767_(data, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.6D, pos.m_123343_() + 0.5D,
                        1, offsetX, offsetY, offsetZ, 0.05D);
            }
        }

        // Only a non-default block plays a sound, taken from its default state's SoundType. The
        // pitch is 0.9 + value * 0.2, so it falls between 0.9 and 1.1.
        if(this.getBlock() != Blocks.f_50016_)
        {
            SoundType soundType = this.getBlock().m_49966_().m_60827_();
            world.m_5594_(null, pos, soundType.m_56775_(), SoundSource.PLAYERS,
                    1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
        }

        if(!this.armCannonImpact)
            return;

        // The explosion and shockwave effects are spawned for the owner, or for the projectile
        // itself when the owner is null.
        Entity source = this.getOwner() != null ? this.getOwner() : this;
        WyHelper.spawnParticleEffect((ParticleEffect)ModParticleEffects.COMMON_EXPLOSION.get(), source,
                pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D,
                CommonExplosionParticleEffect.EXPLOSION4);
        world.m_5594_(null, pos, ModSounds.GENERIC_EXPLOSION_SHORT.get(), SoundSource.PLAYERS,
                1.2F, 0.8F + this.f_19796_.m_188501_() * 0.2F);

        if(this.shockwaveSize > 0)
            WyHelper.spawnParticleEffect((ParticleEffect)ModParticleEffects.SHOCKWAVE.get(), source,
                    pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    new ShockwaveParticleEffect.Details(this.shockwaveSize));
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer)
    {
        // The order must match readSpawnData exactly: base data, block id, size, arm-cannon flag,
        // shockwave size.
        super.writeSpawnData(buffer);
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this.getBlock());
        // A block with no registry key is sent as minecraft:air, so the reader always finds an id
        // to read.
        buffer.m_130085_(id == null ? new ResourceLocation("minecraft", "air") : id);
        buffer.writeFloat(this.size);
        buffer.writeBoolean(this.armCannonImpact);
        buffer.writeInt(this.shockwaveSize);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer)
    {
        super.readSpawnData(buffer);
        ResourceLocation id = buffer.m_130281_();
        // The looked-up block goes through setBlock, so a null result becomes the default block.
        this.setBlock(ForgeRegistries.BLOCKS.getValue(id));
        this.size = buffer.readFloat();
        this.armCannonImpact = buffer.readBoolean();
        this.shockwaveSize = buffer.readInt();
        // The ability is not part of the spawn data, so the client copy gets the projectile damage
        // source.
        this.refreshDamageSource(null);
    }

    @Override
    public void m_7380_(CompoundTag nbt)
    {
        super.m_7380_(nbt);
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this.getBlock());
        // A block with no registry key writes no BlockId tag, and loading such a tag then leaves
        // the current block in place.
        if(id != null)
            nbt.m_128359_(TAG_BLOCK_ID, id.toString());
        nbt.m_128350_(TAG_SIZE, this.size);
        nbt.m_128379_(TAG_ARM_CANNON, this.armCannonImpact);
        nbt.m_128405_(TAG_SHOCKWAVE, this.shockwaveSize);
    }

    @Override
    public void m_7378_(CompoundTag nbt)
    {
        super.m_7378_(nbt);
        // Without a BlockId tag the block stays as constructed, which is the default block on a
        // fresh entity.
        if(nbt.m_128441_(TAG_BLOCK_ID))
        {
            ResourceLocation id = new ResourceLocation(nbt.m_128461_(TAG_BLOCK_ID));
            this.setBlock(ForgeRegistries.BLOCKS.getValue(id));
        }
        this.size = nbt.m_128457_(TAG_SIZE);
        this.armCannonImpact = nbt.m_128471_(TAG_ARM_CANNON);
        this.shockwaveSize = nbt.m_128451_(TAG_SHOCKWAVE);
        // Saved tags hold no ability, so a reloaded projectile uses the projectile damage source
        // rather than the ability one.
        this.refreshDamageSource(null);
    }

    private void refreshDamageSource(@Nullable IAbility ability)
    {
        // Same choice as at construction: null gives the projectile source, otherwise the ability
        // core's source. The handler is always refreshed from the new source.
        this.damageSource = ability == null
                ? FightingStyleDamageSources.projectile(this, this.getOwner())
                : FightingStyleDamageSources.ability(this.m_9236_(), this, this.getOwner(), ability.getCore());
        this.damageSourceHandler = IDamageSourceHandler.getHandler(this.damageSource);
    }
}
