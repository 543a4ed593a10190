/*
 * Adds entries to creative tabs on the client while their contents are built. The spawn eggs go to
 * a vanilla tab. The misc tab from the imported ModCreativeTabs receives this mod's non-trion
 * items, block items and spawn eggs. Both checks run on every event, so each tab only gets what
 * matches its key.
 */
package coms.fightingstyles.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.init.ModCreativeTabs;

@Mod.EventBusSubscriber(modid = "fightingstyles", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModCreativeTabEvents {

	/**
	 * Builds a creative-tab registry key from the imported MISC_TAB id, so it can be compared with
	 * each event's tab key by equals.
	 */
	private static final ResourceKey<CreativeModeTab> MMNM_MISC_TAB = ResourceKey.m_135785_(Registries.f_279569_, ModCreativeTabs.MISC_TAB.getId());

	private ModCreativeTabEvents() {
	}

	@SubscribeEvent
	public static void onBuildCreativeModeTabContents(BuildCreativeModeTabContentsEvent event) {
		// This is a reference check against a vanilla tab constant. Spawn eggs are added here and
		// again to the misc tab below.
		if (event.getTabKey() == CreativeModeTabs.f_256731_) {
			acceptAll(event, ModEntities.SPAWN_EGGS.getEntries());
		}

		// Calling equals on the constant avoids a throw if the event key is null.
		if (MMNM_MISC_TAB.equals(event.getTabKey())) {
			acceptNonTrionItems(event, ModItems.ITEMS.getEntries());
			acceptAll(event, ModBlocks.BLOCK_ITEMS.getEntries());
			acceptAll(event, ModEntities.SPAWN_EGGS.getEntries());
		}
	}

	/**
	 * Skips every entry that ModItems.isTrionItem reports as trion, so those items never appear in
	 * this tab.
	 */
	private static void acceptNonTrionItems(BuildCreativeModeTabContentsEvent event, Iterable<? extends RegistryObject<? extends ItemLike>> entries) {
		for (RegistryObject<? extends ItemLike> entry : entries) {
			if (!ModItems.isTrionItem(entry)) {
				event.accept(entry);
			}
		}
	}

	private static void acceptAll(BuildCreativeModeTabContentsEvent event, Iterable<? extends RegistryObject<? extends ItemLike>> entries) {
		for (RegistryObject<? extends ItemLike> entry : entries) {
			event.accept(entry);
		}
	}
}
