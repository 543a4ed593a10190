// Stand-in for Minecraft's BlockItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** An item that places its block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Item.registerBlockItem(block, this);
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    /** useOn: places the block against the clicked face. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /**
     * place: sets the block's default state at the placing position (if it holds air), tells the block who
     * placed it (setPlacedBy, with the stack), and uses up one item unless the player is creative.
     */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Only air is replaced, and with the default state; Minecraft checks replaceability and
        // asks the block for its placement state.
        if (!level.m_8055_(pos).m_60795_()) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.m_49966_();
        if (!level.m_7731_(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.getItemInHand();
        Player player = context.m_43723_();
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.sidedSuccess(level.f_46443_);
    }
}
