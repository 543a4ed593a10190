// Stand-in for Minecraft's BlockBehaviour: not the real class; only the members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block behaviour defaults and the builder-style Properties they read; each BlockStateBase query
 * forwards to its owning block or that block's Properties.
 */
public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    /** getShape: the outline; a full cube unless overridden */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape: the outline when the block has collision, else empty */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** use: a right click on the block */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove: the state at pos is being replaced by newState; drops the block entity when the block changes */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    public static class Properties {
        float destroyTime;
        SoundType soundType = SoundType.STONE;
        boolean hasCollision = true;
        boolean canOcclude = true;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        private Properties() {
        }

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            // The map colour is ignored in this stub, unlike Minecraft, which stores it on the
            // properties.
            return this;
        }

        /** strength(destroyTime and resistance) */
        public Properties m_60978_(float strength) {
            // Only the destroy time is set in this stub, unlike Minecraft, whose strength(float)
            // also sets the explosion resistance to the same value.
            this.destroyTime = strength;
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState m_7160_();

        /** getBlock */
        public Block m_60734_() {
            return this.f_61112_;
        }

        /** is(Block) */
        public boolean m_60713_(Block block) {
            return this.f_61112_ == block;
        }

        /** is(tag): whether the block's holder was bound to the tag */
        public boolean m_204336_(TagKey<Block> tag) {
            return this.f_61112_.m_204297_().m_203656_(tag);
        }

        /** isAir */
        public boolean m_60795_() {
            return this.f_61112_ instanceof AirBlock;
        }

        /** hasBlockEntity */
        public boolean m_155947_() {
            return this.f_61112_ instanceof EntityBlock;
        }

        /** isSolid: not air and with a collision shape */
        public boolean isSolid() {
            return !m_60795_() && ((BlockBehaviour) this.f_61112_).properties.hasCollision;
        }

        /** isRedstoneConductor: a solid block that fills its cube */
        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            // This stub treats any solid block that occludes as a conductor, unlike Minecraft,
            // which asks a per-block predicate that by default checks for a full-block collision
            // shape.
            return isSolid() && ((BlockBehaviour) this.f_61112_).properties.canOcclude;
        }

        /** getShape */
        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
            return this.f_61112_.m_5940_(m_7160_(), level, pos, CollisionContext.m_82749_());
        }

        /** getCollisionShape */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return this.f_61112_.m_5939_(m_7160_(), level, pos, CollisionContext.m_82749_());
        }

        /** getSoundType */
        public SoundType m_60827_() {
            return ((BlockBehaviour) this.f_61112_).properties.soundType;
        }

        /** getLightEmission */
        public int m_60791_() {
            return ((BlockBehaviour) this.f_61112_).properties.lightEmission.applyAsInt(m_7160_());
        }

        /** getDestroySpeed */
        public float m_60800_(BlockGetter level, BlockPos pos) {
            return ((BlockBehaviour) this.f_61112_).properties.destroyTime;
        }

        /** use */
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return this.f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        /** onRemove */
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            this.f_61112_.m_6810_(m_7160_(), level, pos, newState, isMoving);
        }
    }
}
