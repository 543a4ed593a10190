/*
 * Golden dial that adds nothing to GoldenDialItem beyond its 200 durability.
 */
package coms.fightingstyles.items.dials;

import net.minecraft.world.level.block.Block;

public class GoldenEisenDialItem extends GoldenDialItem {
    
    public static final int MAX_DURABILITY = 200;
    
    public GoldenEisenDialItem(Block block) {
        super(block, MAX_DURABILITY);
    }
}
