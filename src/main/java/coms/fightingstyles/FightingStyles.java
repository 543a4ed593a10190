/*
 * Entry point of the mod, which the loader builds once. The constructor hooks lifecycle handlers
 * onto the mod event bus, passes that bus to each content registration class, and registers a
 * world-trigger handler on the game-wide Forge bus. Later, common setup starts networking, client
 * setup wires client-only features, and the inter-mod phase sends messages to the Curios
 * integration.
 */
package coms.fightingstyles;

import coms.fightingstyles.client.ModItemProperties;
import coms.fightingstyles.client.animation.PlayerAnimationBootstrap;
import coms.fightingstyles.events.WorldTriggerStateEvents;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModBlocks;
import coms.fightingstyles.init.ModContainers;
import coms.fightingstyles.init.ModEntities;
import coms.fightingstyles.init.ModFightingStyles;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.init.ModQuests;
import coms.fightingstyles.init.ModTileEntities;
import coms.fightingstyles.integrations.CuriosIntegration;
import coms.fightingstyles.network.ModNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(FightingStyles.MOD_ID)
public class FightingStyles
{
    public static final String MOD_ID = "fightingstyles";
    public static final Logger LOGGER = LogManager.getLogger();

    public FightingStyles()
    {
        // The mod bus carries loading and lifecycle events, which is why these listeners go here
        // rather than on MinecraftForge.EVENT_BUS.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::setup);
        bus.addListener(this::clientSetup);
        bus.addListener(this::enqueueIMC);
        // Capability registration fires on the mod bus, so this static handler is added here,
        // while the instance registered below receives in-game events.
        bus.addListener(WorldTriggerStateEvents::onRegisterCapabilities);

        ModBlocks.register(bus);
        ModTileEntities.register(bus);
        ModItems.register(bus);
        ModAbilities.register(bus);
        ModFightingStyles.register(bus);
        ModContainers.register(bus);
        ModEntities.register(bus);
        ModQuests.register(bus);

        MinecraftForge.EVENT_BUS.register(new WorldTriggerStateEvents());
    }

    private void setup(final FMLCommonSetupEvent event)
    {
        LOGGER.info("FightingStyles common setup - Dial Fighting Style loaded!");
        // enqueueWork defers network init until the parallel setup phase ends and runs it on the
        // main thread, because setup handlers may run off-thread.
        event.enqueueWork(ModNetwork::init);
    }

    private void clientSetup(final FMLClientSetupEvent event)
    {
        LOGGER.info("FightingStyles client setup");
        // These client registrations are deferred the same way, so they run on the main thread.
        event.enqueueWork(() -> {
            CuriosIntegration.registerScreens();
            ModItemProperties.register();
            PlayerAnimationBootstrap.init();
        });
    }

    private void enqueueIMC(final InterModEnqueueEvent event)
    {
        // Inter-mod messages are only accepted during this enqueue phase, so Curios gets them
        // before it processes messages.
        CuriosIntegration.sendIMC(event);
    }
}
