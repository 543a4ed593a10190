/*
 * Registers this mod's Curios slot types through inter-mod messages and binds the dial bag's menu
 * type to its screen. sendIMC is meant to run while an InterModEnqueueEvent is handled.
 * registerScreens uses client GUI classes.
 */
package coms.fightingstyles.integrations;

import coms.fightingstyles.client.gui.DialBagScreen;
import coms.fightingstyles.containers.DialBagContainer;
import coms.fightingstyles.init.ModContainers;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Integration with Curios API.
 */
public class CuriosIntegration {

    /**
     * Send IMC message to Curios to register our
     * custom "octo_arm" and "octo_arm_left" slot
     * types, and the "charm" slot the Dial Bag
     * is worn in.
     */
    public static void sendIMC(
            final InterModEnqueueEvent event) {
        // Each message is built lazily by its supplier; octo_arm gets four slots at priority 20,
        // one below octo_arm_left's 21.
        InterModComms.sendTo("curios",
                "register_type",
                () -> new SlotTypeMessage.Builder(
                                "octo_arm")
                        .size(4)
                        .priority(20)
                        .build());
        InterModComms.sendTo("curios",
                "register_type",
                () -> new SlotTypeMessage.Builder(
                                "octo_arm_left")
                        .size(4)
                        .priority(21)
                        .build());
        // charm sets neither size nor priority, so the builder's defaults apply.
        InterModComms.sendTo("curios",
                "register_type",
                () -> new SlotTypeMessage.Builder(
                                "charm")
                        .build());
    }

    /**
     * Register client-side screens for the
     * custom containers.
     */
    public static void registerScreens() {
        // The raw MenuType cast lets the generic lambda fit. The cast back to DialBagContainer
        // holds only if DIAL_BAG_CONTAINER builds that type.
        MenuScreens.m_96206_(
                (MenuType) ModContainers.DIAL_BAG_CONTAINER
                        .get(),
                (
                        container,
                        inv,
                        title) -> new DialBagScreen(
                        (DialBagContainer) container,
                        inv,
                        title));
    }
}
