// Stand-in for Minecraft's LocalPlayer: not the real class; only the members this mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The client's own player, in the client's level (the host makes it and sets Minecraft's player). */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
