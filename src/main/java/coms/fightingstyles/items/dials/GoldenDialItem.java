/*
 * Base for the golden dials: a block item built with m_41487_(1) and the given durability through
 * m_41503_. It repairs only with Items.f_42417_. It places its block only when a placing player
 * has m_6144_ held. Otherwise, or with a null player, placement returns PASS.
 */
package coms.fightingstyles.items.dials;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class GoldenDialItem extends BlockItem {
    
    public GoldenDialItem(Block block, int durability) {
        super(block, new Item.Properties().m_41487_(1).m_41503_(durability));
    }
    
    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return repair.m_41720_() == Items.f_42417_;
    }
    
    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            return super.m_40576_(context);
        }
        return InteractionResult.PASS;
    }
}
