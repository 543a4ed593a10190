// Stand-in for Minecraft's ClientGamePacketListener: not the real class; only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Declares none of Minecraft's handle methods.
 */
public interface ClientGamePacketListener extends PacketListener {
}
