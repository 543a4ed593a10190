// Stand-in for Forge's IEntityAdditionalSpawnData: not the real class; only the members this mod calls.
package net.minecraftforge.entity;

import net.minecraft.network.FriendlyByteBuf;

/** An entity that sends extra data to the client when it is spawned there (NetworkHooks.getEntitySpawningPacket). */
public interface IEntityAdditionalSpawnData {
    void writeSpawnData(FriendlyByteBuf buffer);

    void readSpawnData(FriendlyByteBuf additionalData);
}
