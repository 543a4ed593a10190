/*
 * Opens the trigger holder menu by setting a new TriggerHolderScreen as the client's current
 * screen.
 */
package coms.fightingstyles.client;

import coms.fightingstyles.client.gui.TriggerHolderScreen;

import net.minecraft.client.Minecraft;

public final class TriggerHolderClientAccess {
    private TriggerHolderClientAccess() {
    }

    public static void openScreen() {
        Minecraft.m_91087_().m_91152_(new TriggerHolderScreen());
    }
}
