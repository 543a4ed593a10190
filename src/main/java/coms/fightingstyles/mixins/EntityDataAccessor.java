/*
 * Mixin accessor that lets other code read the private entityData field of Minecraft's Entity.
 */
package coms.fightingstyles.mixins;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityDataAccessor
{
    /**
     * Cast any Entity to this interface to call this getter.
     */
    @Accessor(value = "entityData")
    SynchedEntityData fightingstyles$getEntityDataManager();
}
