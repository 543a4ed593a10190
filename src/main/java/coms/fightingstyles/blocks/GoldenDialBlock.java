/*
 * Carries an item stack's damage value through placing and breaking a dial block by storing it in
 * the GoldenDialTileEntity that m_142194_ creates for each placed block. On placement the stack's
 * damage is copied into that tile entity. When a player breaks the block, a new item of this block
 * is built and given back the stored damage, so the value survives the round trip. No drop is
 * built when world.f_46443_ or player.m_7500_() is true.
 */
package coms.fightingstyles.blocks;

import coms.fightingstyles.tileentity.GoldenDialTileEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

import xyz.pixelatedw.mineminenomi.blocks.DialBlock;

public class GoldenDialBlock extends DialBlock implements EntityBlock
{
    public GoldenDialBlock()
    {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(0.5F));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state)
    {
        return new GoldenDialTileEntity(pos, state);
    }

    @Override
    public void m_6402_(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack)
    {
        // The superclass placement logic runs first; the copy is skipped if the entity found at
        // pos is not a GoldenDialTileEntity.
        super.m_6402_(world, pos, state, placer, stack);

        BlockEntity blockEntity = world.m_7702_(pos);
        if (blockEntity instanceof GoldenDialTileEntity goldenDialTileEntity)
        {
            goldenDialTileEntity.setDamage(stack.m_41773_());
        }
    }

    @Override
    public void m_6240_(Level world, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity,
                        ItemStack tool)
    {
        player.m_36246_(Stats.f_12949_.m_12902_(this));
        player.m_36399_(0.005F);

        if (!world.f_46443_ && !player.m_7500_())
        {
            // The drop is always a fresh stack of this block's item; the stored damage is applied
            // only when a matching tile entity was passed in.
            ItemStack drop = new ItemStack(this.m_5456_());

            if (blockEntity instanceof GoldenDialTileEntity goldenDialTileEntity)
            {
                drop.m_41721_(goldenDialTileEntity.getDamage());
            }

            // Runs only under the guard above, so no item is produced when either flag check
            // fails.
            m_49840_(world, pos, drop);
        }
    }
}
