/*
 * Hooks the weapon asset manager into client resource reloading by registering the shared
 * StandaloneWeaponAssetManager.INSTANCE as a reload listener on the mod event bus, client side
 * only.
 */
package coms.fightingstyles.client.assets;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fightingstyles", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class StandaloneWeaponAssetEvents {
    private StandaloneWeaponAssetEvents() {
    }

    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // This is where the shared manager joins the reload cycle; until a reload applies, its
        // lookups see the empty initial set.
        event.registerReloadListener(StandaloneWeaponAssetManager.INSTANCE);
    }
}
