// Stand-in for Minecraft's PacketListener: not the real class; only the members this mod calls.
package net.minecraft.network;

/**
 * Empty here; the game's interface declares methods.
 */
public interface PacketListener {
}
