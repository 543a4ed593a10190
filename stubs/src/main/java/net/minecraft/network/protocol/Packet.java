// Stand-in for Minecraft's Packet: not the real class; only the members this mod calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message between the client and the server. */
public interface Packet<T extends PacketListener> {
}
