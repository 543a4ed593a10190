/*
 * Declares deferred registrations for blocks and the items that place them, all under the
 * "fightingstyles" namespace. Each block is paired with an item of the same path. The eight dials
 * share the GoldenDialBlock constructor but each gets its own item class, while the marker uses a
 * plain BlockItem. Nothing is created at class load: the suppliers run during Forge's registry
 * events once register has attached both registers to the mod bus. The item suppliers read their
 * block through get(), which relies on Forge filling blocks before items.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.blocks.GoldenDialBlock;
import coms.fightingstyles.blocks.ShipwrightMarkerBlock;
import coms.fightingstyles.items.dials.GoldenAxeDialItem;
import coms.fightingstyles.items.dials.GoldenBreathDialItem;
import coms.fightingstyles.items.dials.GoldenEisenDialItem;
import coms.fightingstyles.items.dials.GoldenFlameDialItem;
import coms.fightingstyles.items.dials.GoldenFlashDialItem;
import coms.fightingstyles.items.dials.GoldenImpactDialItem;
import coms.fightingstyles.items.dials.GoldenMilkyDialItem;
import coms.fightingstyles.items.dials.GoldenRejectDialItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

	/**
	 * Blocks and items need separate registers because each DeferredRegister serves one registry;
	 * both use the same namespace, so paired entries end up with identical ids.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "fightingstyles");
	public static final DeferredRegister<Item> BLOCK_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "fightingstyles");

	/**
	 * The constructor reference is stored as a supplier and is only invoked when the block
	 * registry event fires.
	 */
	public static final RegistryObject<Block> SHIPWRIGHT_MARKER = BLOCKS.register("shipwright_marker", ShipwrightMarkerBlock::new);
	/**
	 * The lambda delays SHIPWRIGHT_MARKER.get() until item registration; calling get() at class
	 * load would fail because the block is not yet registered.
	 */
	public static final RegistryObject<Item> SHIPWRIGHT_MARKER_ITEM = BLOCK_ITEMS.register("shipwright_marker",
			() -> new BlockItem(SHIPWRIGHT_MARKER.get(), new Item.Properties()));

	/**
	 * Every dial registers its own GoldenDialBlock instance, so the dials share block behaviour
	 * but remain distinct registry entries with distinct ids.
	 */
	public static final RegistryObject<Block> GOLDEN_FLAME_DIAL = BLOCKS.register("golden_flame_dial", GoldenDialBlock::new);
	/**
	 * Each dial item class receives its block so that placing the item puts that specific dial
	 * block in the world.
	 */
	public static final RegistryObject<Item> GOLDEN_FLAME_DIAL_ITEM = BLOCK_ITEMS.register("golden_flame_dial",
			() -> new GoldenFlameDialItem(GOLDEN_FLAME_DIAL.get()));

	public static final RegistryObject<Block> GOLDEN_AXE_DIAL = BLOCKS.register("golden_axe_dial", GoldenDialBlock::new);
	public static final RegistryObject<Item> GOLDEN_AXE_DIAL_ITEM = BLOCK_ITEMS.register("golden_axe_dial",
			() -> new GoldenAxeDialItem(GOLDEN_AXE_DIAL.get()));

	public static final RegistryObject<Block> GOLDEN_IMPACT_DIAL = BLOCKS.register("golden_impact_dial", GoldenDialBlock::new);
	public static final RegistryObject<Item> GOLDEN_IMPACT_DIAL_ITEM = BLOCK_ITEMS.register("golden_impact_dial",
			() -> new GoldenImpactDialItem(GOLDEN_IMPACT_DIAL.get()));

	public static final RegistryObject<Block> GOLDEN_FLASH_DIAL = BLOCKS.register("golden_flash_dial", GoldenDialBlock::new);
	public static final RegistryObject<Item> GOLDEN_FLASH_DIAL_ITEM = BLOCK_ITEMS.register("golden_flash_dial",
			() -> new GoldenFlashDialItem(GOLDEN_FLASH_DIAL.get()));

	public static final RegistryObject<Block> GOLDEN_BREATH_DIAL = BLOCKS.register("golden_breath_dial", GoldenDialBlock::new);
	public static final RegistryObject<Item> GOLDEN_BREATH_DIAL_ITEM = BLOCK_ITEMS.register("golden_breath_dial",
			() -> new GoldenBreathDialItem(GOLDEN_BREATH_DIAL.get()));

	public static final RegistryObject<Block> GOLDEN_EISEN_DIAL = BLOCKS.register("golden_eisen_dial", GoldenDialBlock::new);
	public static final RegistryObject<Item> GOLDEN_EISEN_DIAL_ITEM = BLOCK_ITEMS.register("golden_eisen_dial",
			() -> new GoldenEisenDialItem(GOLDEN_EISEN_DIAL.get()));

	public static final RegistryObject<Block> GOLDEN_MILKY_DIAL = BLOCKS.register("golden_milky_dial", GoldenDialBlock::new);
	public static final RegistryObject<Item> GOLDEN_MILKY_DIAL_ITEM = BLOCK_ITEMS.register("golden_milky_dial",
			() -> new GoldenMilkyDialItem(GOLDEN_MILKY_DIAL.get()));

	public static final RegistryObject<Block> GOLDEN_REJECT_DIAL = BLOCKS.register("golden_reject_dial", GoldenDialBlock::new);
	public static final RegistryObject<Item> GOLDEN_REJECT_DIAL_ITEM = BLOCK_ITEMS.register("golden_reject_dial",
			() -> new GoldenRejectDialItem(GOLDEN_REJECT_DIAL.get()));

	/**
	 * This must run before the registry events fire. Without it no entry is ever created, and
	 * every get() on the objects above throws.
	 */
	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		BLOCK_ITEMS.register(bus);
	}

}
