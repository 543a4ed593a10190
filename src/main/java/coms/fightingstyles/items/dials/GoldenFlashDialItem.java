/*
 * Golden dial relying entirely on GoldenDialItem, constructed with a durability of 200.
 */
package coms.fightingstyles.items.dials;

import net.minecraft.world.level.block.Block;

public class GoldenFlashDialItem extends GoldenDialItem {
    
    public static final int MAX_DURABILITY = 200;
    
    public GoldenFlashDialItem(Block block) {
        super(block, MAX_DURABILITY);
    }
}
