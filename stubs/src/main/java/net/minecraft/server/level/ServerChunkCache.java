// Stand-in for Minecraft's ServerChunkCache: not the real class; only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public ServerChunkCache(ServerLevel level) {
    }

    /** broadcastAndSend: an animation packet for the watchers of the entity; it only draws, so nothing is sent */
    public void m_8445_(Entity entity, Packet<?> packet) {
    }
}
