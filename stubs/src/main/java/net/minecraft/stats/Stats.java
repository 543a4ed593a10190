// Stand-in for Minecraft's Stats: not the real class; only the members this mod calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class Stats {
    /** blocks mined */
    public static final StatType<Block> f_12949_ = new StatType<>("minecraft:mined");
    /** items used */
    public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used");

    private Stats() {
    }
}
