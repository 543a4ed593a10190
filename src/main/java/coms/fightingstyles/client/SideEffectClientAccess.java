/*
 * Opens the side-effect codex by setting a new SideEffectCodexScreen as the client's current
 * screen.
 */
package coms.fightingstyles.client;

import coms.fightingstyles.client.gui.SideEffectCodexScreen;

import net.minecraft.client.Minecraft;

public final class SideEffectClientAccess {
    private SideEffectClientAccess() {
    }

    public static void openCodex() {
        Minecraft.m_91087_().m_91152_(new SideEffectCodexScreen());
    }
}
