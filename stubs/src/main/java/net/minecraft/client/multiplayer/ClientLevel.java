// Stand-in for Minecraft's ClientLevel: not the real class; only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's level: a Level with isClientSide true; the host fills it with the client's mirror of the world. */
public class ClientLevel extends Level {
    public ClientLevel(long seed) {
        super(true, seed);
    }
}
