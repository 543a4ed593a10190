// Stand-in for Minecraft's SpawnEggItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

/** An egg item for an entity type (Forge's ForgeSpawnEggItem extends it and passes a null type). */
public class SpawnEggItem extends Item {
    @Nullable
    private final EntityType<? extends Mob> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    /** The entity type this egg spawns. */
    public EntityType<? extends Mob> getEntityType() {
        return defaultType;
    }

    /** useOn: spawns the egg's entity at the clicked block (or beside it, on the clicked face, when it is not air); uses up one egg unless creative. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.getItemInHand();
        Player player = context.m_43723_();
        BlockPos pos = context.getClickedPos();
        // Only air counts as open here; Minecraft tests the block's collision shape and sets a
        // clicked spawner's entity instead.
        BlockPos at = level.m_8055_(pos).m_60795_() ? pos : pos.m_121945_(context.getClickedFace());
        Entity spawned = getEntityType().m_20592_(level, stack, player, at, MobSpawnType.SPAWN_EGG, true, false);
        if (spawned != null && (player == null || !player.m_150110_().f_35937_)) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
