/*
 * Golden dial that fires an AxeSlashProjectile along the player's view on use, where f_46443_ is
 * false. The slash deals 20 damage at size 2, with cone mode and block destruction off. Each shot
 * costs one of 200 durability and sets a 1200-tick cooldown.
 */
package coms.fightingstyles.items.dials;

import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Golden Axe Dial - Shoots a large axe slash.
 * 60 seconds cooldown.
 */
public class GoldenAxeDialItem extends GoldenDialItem {
    
    public static final int MAX_DURABILITY = 200;
    
    public GoldenAxeDialItem(Block block) {
        super(block, MAX_DURABILITY);
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        
        if (!world.f_46443_) {
            AxeSlashProjectile slash = new AxeSlashProjectile(world, player, null);
            slash.setDamage(20.0f);
            slash.setProjectileSize(2.0f);
            slash.setConeSlash(false);
            slash.setDestroyBlocks(false);
            
            // Spawn point is 0.35 below eye height, at the player's x and z.
            slash.m_6034_(player.m_20185_(), player.m_20188_() - 0.35, player.m_20189_());
            
            world.m_7967_(slash);
            // Aimed from the player's pitch and yaw, with 2.0 and 0.0 as the last two arguments.
            slash.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.0F, 0.0F);
            
            // 1200 ticks is 60 seconds at 20 ticks per second.
            player.m_36335_().m_41524_(this, 1200);
            // The callback runs only if this use breaks the item, for the hand that held it.
            itemstack.m_41622_(1, player, (p) -> p.m_21190_(hand));
        }
        
        return InteractionResultHolder.m_19092_(itemstack, world.f_46443_);
    }
}
