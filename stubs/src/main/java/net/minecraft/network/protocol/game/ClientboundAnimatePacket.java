// Stand-in for Minecraft's ClientboundAnimatePacket: not the real class; only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells clients that an entity plays an animation (0 swings the main hand). */
public class ClientboundAnimatePacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final int action;

    public ClientboundAnimatePacket(Entity entity, int action) {
        this.id = entity.m_19879_();
        this.action = action;
    }

    @Override
    public String toString() { return "ClientboundAnimatePacket[entity=" + id + ", action=" + action + "]"; }
}
