// Stand-in for Minecraft's SpawnEggItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** An egg item for an entity type (Forge's ForgeSpawnEggItem extends it and passes a null type). */
public class SpawnEggItem extends Item {
    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
    }
}
