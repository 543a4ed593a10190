// Stand-in for Minecraft's Block: not the real class; only the members this mod calls.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    /** the holder that carries the block's tags (bound through m_205769_ by whoever loads tags) */
    private final Holder.Reference<Block> builtInRegistryHolder = new Holder.Reference<>(null, this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        this.m_49959_(this.f_49792_.m_61090_());
    }

    /** box: a shape from pixel coordinates (0..16) */
    public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.m_83048_(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    /** createBlockStateDefinition: subclasses add their properties */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return this.defaultState;
    }

    /** builtInRegistryHolder */
    public Holder.Reference<Block> m_204297_() {
        return this.builtInRegistryHolder;
    }

    /** setPlacedBy: called after a placer set this block */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** playerDestroy: a player broke the block; drops the block's own item */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Always drops the block's own item, where the game drops from the loot table and also
        // adds stats and exhaustion.
        if (!level.f_46443_) {
            m_49840_(level, pos, new ItemStack(this));
        }
    }

    /** popResource: drops the stack as an item entity at the centre of pos */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // No block-drop gamerule check and no random offset, unlike the game's.
        if (level.f_46443_ || stack.m_41619_()) {
            return;
        }
        ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
        item.m_32060_();
        level.m_7967_(item);
    }

    /** asItem */
    @Override
    public Item m_5456_() {
        return Item.byBlock(this);
    }

    public Item asItem() {
        return m_5456_();
    }
}
