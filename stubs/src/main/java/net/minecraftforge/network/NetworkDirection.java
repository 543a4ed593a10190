// Stand-in for Forge's NetworkDirection: not the real class; only the members this mod calls.
package net.minecraftforge.network;

/** Which way a message goes. */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
