/*
 * Defines the flame variant of the golden dial, which passes its block and a maximum durability of
 * 200 to GoldenDialItem.
 */
package coms.fightingstyles.items.dials;

import net.minecraft.world.level.block.Block;

public class GoldenFlameDialItem extends GoldenDialItem {
    
    public static final int MAX_DURABILITY = 200;
    
    public GoldenFlameDialItem(Block block) {
        super(block, MAX_DURABILITY);
    }
}
