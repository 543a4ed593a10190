/*
 * Attaches a per-player capability and copies legacy data into it when a player joins a level or
 * is cloned. onRegisterCapabilities is static and not annotated, so it has to be hooked up on its
 * own. The other handlers are annotated instance methods, so they only fire once an instance of
 * this class is registered on a bus.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.runtime.state.WorldTriggerPlayerState;
import coms.fightingstyles.runtime.state.WorldTriggerStateBridge;
import coms.fightingstyles.runtime.state.WorldTriggerStateProvider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class WorldTriggerStateEvents {
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(WorldTriggerPlayerState.class);
    }

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            // Only Player entities receive the provider. Other entities are left without this
            // capability.
            event.addCapability(WorldTriggerStateProvider.ID, new WorldTriggerStateProvider());
        }
    }

    /**
     * LOWEST priority makes the legacy sync run after handlers of higher priority on the same bus.
     * Unlike the clone handler, it skips levels where m_5776_ is true.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof Player player)) {
            return;
        }
        WorldTriggerStateBridge.syncFromLegacy(player);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerClone(PlayerEvent.Clone event) {
        // There is no level check here, so the copy runs for every clone event, whether the player
        // died or changed dimension.
        WorldTriggerStateBridge.syncFromLegacy(event.getEntity());
    }
}
