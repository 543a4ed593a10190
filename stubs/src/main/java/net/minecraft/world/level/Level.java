// Stand-in for Minecraft's Level: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A flat world: stone below y = 0, air from y = 0 up, unless a block was set. It keeps its blocks, block entities
 * and entities, counts game time and day time, and ticks its entities.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.<Level>m_135788_(new ResourceLocation("minecraft", "dimension")), new ResourceLocation("minecraft", "overworld"));
    /** the lowest block y kept; below it every column is stone */
    private static final int MIN_Y = -64;
    /** the registries every level of this process sees (singleplayer: client and server share them) */
    private static final RegistryAccess.Writable REGISTRIES = new RegistryAccess.Writable();

    /** random */
    public final RandomSource f_46441_;
    /** isClientSide */
    public final boolean f_46443_;
    /** isClientSide */
    public final boolean isClientSide;

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private long gameTime;
    private long dayTime;

    protected Level(boolean isClientSide, long seed) {
        this(f_46428_, isClientSide, seed);
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.isClientSide = isClientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    // ---- time, rules, identity ----

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return gameRules;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getProfiler */
    public ProfilerFiller m_46473_() {
        return ProfilerFiller.EMPTY;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getSharedSpawnPos: on the ground at the origin */
    public BlockPos m_220360_() {
        return new BlockPos(0, 0, 0);
    }

    /** registryAccess */
    @Override
    public RegistryAccess m_9598_() {
        return REGISTRIES;
    }

    // ---- blocks ----

    private static BlockState defaultState(BlockPos pos) {
        return pos.m_123342_() < 0 ? Blocks.STONE.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : defaultState(pos);
    }

    /** setBlock: replaces the state (the old block's onRemove runs, a new EntityBlock gets its block entity) */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos at = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = m_8055_(at);
        if (old == state) {
            return false;
        }
        if (state == defaultState(at)) {
            blocks.remove(at);
        } else {
            blocks.put(at, state);
        }
        // Only the old state's onRemove runs and flags are ignored; Minecraft also runs onPlace
        // and updates neighbours.
        old.m_60753_(this, at, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(at);
            if (existing == null) {
                BlockEntity created = entityBlock.m_142194_(at, state);
                if (created != null) {
                    m_151523_(created);
                }
            } else {
                existing.m_155250_(state);
            }
        }
        return true;
    }

    /** removeBlock: sets air */
    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always air; Minecraft leaves the block's fluid, such as water, in place.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** destroyBlock: sets air, dropping the block's item when asked */
    @Override
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (dropBlock) {
            // One item of the block itself; Minecraft rolls the block's loot table instead.
            Block.m_49840_(this, pos, new ItemStack(state.m_60734_()));
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** the positions whose block differs from the flat world's, with their states */
    public Map<BlockPos, BlockState> getChangedBlocks() {
        return java.util.Collections.unmodifiableMap(blocks);
    }

    /** sendBlockUpdated: nothing to resend in one process */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    /** getBlockEntity */
    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** setBlockEntity: keeps it at its position, in this level */
    public void m_151523_(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        BlockEntity previous = blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.m_7651_();
        }
        blockEntity.m_142339_(this);
        blockEntity.m_6339_();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.m_7651_();
        }
    }

    // ---- reading the world ----

    /** canSeeSky: only air above pos */
    @Override
    public boolean m_45527_(BlockPos pos) {
        // Any non-air block hides the sky, glass included; Minecraft compares sky light, which
        // glass lets through.
        if (pos.m_123342_() < -1) {
            for (int y = pos.m_123342_() + 1; y < 0; y++) {
                if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                    return false;
                }
            }
        }
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos at = entry.getKey();
            if (at.m_123341_() == pos.m_123341_() && at.m_123343_() == pos.m_123343_() && at.m_123342_() > pos.m_123342_()
                    && !entry.getValue().m_60795_()) {
                return false;
            }
        }
        return true;
    }

    /** getMaxLocalRawBrightness: sky light (darker at night) where the sky is seen, or the block's own light */
    @Override
    public int m_46803_(BlockPos pos) {
        long time = dayTime % 24000L;
        // Sky light is 15 or 4 at fixed times and 0 under cover, and block light is only the
        // block's own; Minecraft dims gradually and spreads both lights.
        int sky = m_45527_(pos) ? (time >= 13000L && time < 23000L ? 4 : 15) : 0;
        return Math.max(sky, m_8055_(pos).m_60791_());
    }

    /** getHeightmapPos: the first position above the column's top block of that kind */
    @Override
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int top = -1;
        for (BlockPos at : blocks.keySet()) {
            if (at.m_123341_() == pos.m_123341_() && at.m_123343_() == pos.m_123343_()) {
                top = Math.max(top, at.m_123342_());
            }
        }
        for (int y = top; y >= MIN_Y; y--) {
            if (type.isOpaque().test(m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())))) {
                return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
            }
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    /** noCollision: no block collision box overlaps the box */
    @Override
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Only blocks count; Minecraft also counts hard-collision entities such as boats, and the
        // world border.
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_);
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.floor(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = m_8055_(pos);
                    if (state.m_60795_()) {
                        continue;
                    }
                    VoxelShape shape = state.m_60812_(this, pos);
                    for (AABB part : shape.m_83299_()) {
                        if (part.m_82386_(x, y, z).m_82381_(box)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    // ---- entities ----

    /** addFreshEntity: adds the entity unless its EntityJoinLevelEvent is cancelled */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity == null || entities.contains(entity)) {
            return false;
        }
        if (entity.m_9236_() != this) {
            entity.m_284535_(this);
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** every entity in the level that is not removed */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.m_213877_()) {
                out.add(entity);
            }
        }
        return out;
    }

    /** getEntity(id) */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.m_213877_() && entity.m_20191_().m_82381_(area) && filter.test(entity)) {
                out.add(entity);
            }
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(area)) {
                T cast = type.cast(entity);
                if (filter.test(cast)) {
                    out.add(cast);
                }
            }
        }
        return out;
    }

    /** players */
    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.m_213877_()) {
                out.add(player);
            }
        }
        return out;
    }

    // ---- tick ----

    /**
     * The level's tick (the host calls it): posts LevelTickEvent START, counts time, ticks every entity that is not
     * removed (removed ones are dropped), then posts LevelTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        // Day time always advances; Minecraft halts it when the doDaylightCycle rule is off.
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    // ---- explosions ----

    /** explode: hurts the living entities around; breaks blocks unless the interaction is NONE */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // BLOCK, MOB and TNT all break and drop every block; Minecraft checks mobGriefing for MOB.
        Explosion.BlockInteraction blocks = interaction == ExplosionInteraction.NONE
                ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY;
        Explosion explosion = new Explosion(this, source, x, y, z, radius, blocks);
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT
    }

    // ---- what only sounds or draws ----

    /** playSound at a position */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playSound at coordinates */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
