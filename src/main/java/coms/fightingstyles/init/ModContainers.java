/*
 * Registers one menu type, "dial_bag", through IForgeMenuType.create. That lets DialBagContainer
 * be built on the client from the window id, inventory and extra buffer data sent when the menu
 * opens. register attaches the deferred entry to the mod bus.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.containers.DialBagContainer;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModContainers {

	public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "fightingstyles");

	public static final RegistryObject<MenuType<DialBagContainer>> DIAL_BAG_CONTAINER = CONTAINERS.register("dial_bag",
			() -> IForgeMenuType.create(DialBagContainer::new));

	public static void register(IEventBus bus) {
		CONTAINERS.register(bus);
	}
}
