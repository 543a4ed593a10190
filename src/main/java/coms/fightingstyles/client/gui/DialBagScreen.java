package coms.fightingstyles.client.gui;

import coms.fightingstyles.containers.DialBagContainer;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen of the Dial Bag: the single-row chest screen over its 9 dial slots.
 */
public class DialBagScreen extends ContainerScreen {

    /**
     * Accepts only a DialBagContainer, so this screen cannot be built over another menu type.
     */
    public DialBagScreen(DialBagContainer container, Inventory playerInventory, Component title) {
        super(container, playerInventory, title);
    }
}
