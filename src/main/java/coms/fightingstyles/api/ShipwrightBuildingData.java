/*
 * Captures a rectangular block region as player-held NBT and turns it into a material bill.
 * Everything lives in one compound stored under PERSIST_KEY in the player's persistent data:
 * corner positions as x/y/z sub-tags, a block list with positions relative to the region's minimum
 * corner, and per-block-id counts. Requirements are built from the world, then checked against the
 * player with hasMaterials before consumeMaterials removes them, since consumeMaterials does no
 * check of its own.
 */
package coms.fightingstyles.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ShipwrightBuildingData {

    public static final String PERSIST_KEY = "shipwright_building";
    public static final String KEY_CORNER1 = "corner1";
    public static final String KEY_CORNER2 = "corner2";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_ORIGIN = "origin";
    public static final String KEY_SIZE = "size";
    public static final String KEY_REQUIREMENTS = "requirements";
    public static final String KEY_BLOCKS = "blocks";
    public static final String KEY_BLOCK_ID = "id";
    public static final String KEY_COUNT = "count";
    public static final String KEY_POS = "pos";
    public static final String KEY_STATE = "state";

    private ShipwrightBuildingData() {}

    public static CompoundTag getData(Player player)
    {
        // A missing entry, or one of a non-compound type (10 is the NBT compound id), is replaced
        // by an empty compound, so the lookup below always finds a compound under PERSIST_KEY.
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_(PERSIST_KEY, 10)) {
            CompoundTag data = new CompoundTag();
            root.m_128365_(PERSIST_KEY, data);
        }
        return root.m_128469_(PERSIST_KEY);
    }

    public static void saveData(Player player, CompoundTag data)
    {
        player.getPersistentData().m_128365_(PERSIST_KEY, data);
    }

    public static BlockPos getPos(CompoundTag data, String key)
    {
        // A null return means the key was never set; a present tag missing x, y or z reads those
        // as 0.
        if (!data.m_128441_(key)) {
            return null;
        }
        CompoundTag tag = data.m_128469_(key);
        return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
    }

    public static void setPos(CompoundTag data, String key, BlockPos pos)
    {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        data.m_128365_(key, tag);
    }

    /**
     * min must be less than or equal to max on every axis, otherwise the loops run zero times and
     * the list is empty; a region from (0,64,0) to (1,64,1) visits four positions.
     */
    public static ListTag buildBlockData(Level world, BlockPos min, BlockPos max)
    {
        ListTag list = new ListTag();

        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = world.m_8055_(pos);
                    // isAir already covers every air variant; the block comparison catches plain
                    // air as well.
                    if (state.m_60795_() || state.m_60734_() == Blocks.f_50016_) {
                        continue;
                    }
                    CompoundTag entry = new CompoundTag();
                    // Positions are stored relative to min, so a block at (10,70,5) with min
                    // (8,64,3) is saved as (2,6,2), letting the build be placed at another origin.
                    BlockPos relPos = new BlockPos(x - min.m_123341_(), y - min.m_123342_(), z - min.m_123343_());
                    entry.m_128365_(KEY_POS, NbtUtils.m_129224_(relPos));
                    entry.m_128365_(KEY_STATE, NbtUtils.m_129202_(state));
                    list.add(entry);
                }
            }
        }

        return list;
    }

    public static ListTag getBlockData(CompoundTag data)
    {
        // Type 10 keeps only compound entries; a missing key yields an empty list.
        return data.m_128437_(KEY_BLOCKS, 10);
    }

    public static Map<BlockPos, BlockState> getBlocksAsMap(Level world, CompoundTag data)
    {
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        ListTag list = getBlockData(data);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            BlockPos pos = NbtUtils.m_129239_(entry.m_128469_(KEY_POS));
            // The block state is read through the world's block registry lookup, and entries that
            // decode to air are dropped.
            BlockState state = NbtUtils.m_247651_(world.m_246945_(Registries.f_256747_), entry.m_128469_(KEY_STATE));
            if (!state.m_60795_()) {
                // Duplicate positions in the list overwrite earlier entries, so the last one wins.
                blocks.put(pos, state);
            }
        }

        return blocks;
    }

    public static ListTag buildRequirements(Level world, BlockPos min, BlockPos max)
    {
        // Counts are keyed by block registry id, for example three oak planks and two stone give
        // two entries with counts 3 and 2; HashMap iteration makes the list order unspecified.
        Map<String, Integer> counts = new HashMap<>();

        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = world.m_8055_(pos);
                    if (state.m_60795_()) {
                        continue;
                    }
                    Block block = state.m_60734_();
                    if (block == Blocks.f_50016_) {
                        continue;
                    }
                    ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
                    if (id != null) {
                        counts.merge(id.toString(), 1, Integer::sum);
                    }
                }
            }
        }

        ListTag list = new ListTag();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            CompoundTag item = new CompoundTag();
            item.m_128359_(KEY_BLOCK_ID, entry.getKey());
            item.m_128405_(KEY_COUNT, entry.getValue());
            list.add(item);
        }
        return list;
    }

    public static boolean hasMaterials(Player player, ListTag requirements)
    {
        Map<Item, Integer> needed = new HashMap<>();
        for (int i = 0; i < requirements.size(); i++) {
            CompoundTag entry = requirements.m_128728_(i);
            String id = entry.m_128461_(KEY_BLOCK_ID);
            int count = entry.m_128451_(KEY_COUNT);
            // Each id is tried as an item first, then as a block converted to its item; ids
            // resolving to neither, or to air, are skipped and never make the check fail.
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item == null || item == Items.f_41852_) {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
                if (block == null || block == Blocks.f_50016_) {
                    continue;
                }
                item = block.m_5456_();
                if (item == Items.f_41852_) {
                    continue;
                }
            }
            // Totals are merged per item, so two ids that resolve to the same item must be covered
            // by their combined count.
            needed.merge(item, count, Integer::sum);
        }
        for (Map.Entry<Item, Integer> need : needed.entrySet()) {
            // The player fails as soon as the count returned by countItem falls short for any one
            // required item.
            if (ShipwrightHelper.countItem(player, need.getKey()) < need.getValue()) {
                return false;
            }
        }
        return true;
    }

    public static void consumeMaterials(Player player, ListTag requirements)
    {
        // Entries are resolved exactly as in hasMaterials but consumed one by one without merging,
        // and nothing here verifies stock first, so hasMaterials must be called beforehand.
        for (int i = 0; i < requirements.size(); i++) {
            CompoundTag entry = requirements.m_128728_(i);
            String id = entry.m_128461_(KEY_BLOCK_ID);
            int count = entry.m_128451_(KEY_COUNT);
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item == null || item == Items.f_41852_) {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
                if (block == null || block == Blocks.f_50016_) {
                    continue;
                }
                item = block.m_5456_();
                if (item == Items.f_41852_) {
                    continue;
                }
            }
            ShipwrightHelper.consumeItem(player, item, count);
        }
    }

    public static ListTag getRequirements(CompoundTag data)
    {
        return data.m_128437_(KEY_REQUIREMENTS, 10);
    }
}
