// Stand-in for Minecraft's EntityType: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one, its size, and whether fire hurts it. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    public static final EntityType<Boat> BOAT = Builder.<Boat>m_20704_(Boat::new, MobCategory.MISC).m_20699_(1.375F, 0.5625F).m_20712_("boat");
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0F, 0.5F).m_20712_("area_effect_cloud");
    public static final EntityType<Zombie> ZOMBIE = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String name;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune, String name) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.name = name;
    }

    /** create: a new entity of this type in the level (not yet added to it) */
    @Nullable
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    /** spawn: creates one at the block position (centred, facing a random way) and adds it to the level */
    @Nullable
    public T m_20592_(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos, MobSpawnType reason,
                      boolean alignToBottom, boolean yOffset) {
        T entity = m_20615_(level);
        if (entity == null) {
            return null;
        }
        float yaw = level.f_46441_.m_188501_() * 360.0F;
        // The stack, player, spawn reason, alignToBottom and yOffset arguments are ignored in this
        // stub; Minecraft uses the last two to raise the spawn height.
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
        if (entity instanceof LivingEntity living) {
            living.f_20885_ = yaw;
            living.f_20883_ = yaw;
        }
        level.m_7967_(entity);
        return entity;
    }

    /** getDimensions */
    public EntityDimensions m_20680_() {
        return dimensions;
    }

    /** fireImmune */
    public boolean m_20672_() {
        return fireImmune;
    }

    /** getDescriptionId */
    public String m_20675_() {
        net.minecraft.resources.ResourceLocation key = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "entity.minecraft." + name : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }

    @Override
    public String toString() {
        return "EntityType[" + name + "]";
    }

    /** How to make an entity of a type. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The mob category is ignored in this stub, whereas Minecraft's builder keeps it on
            // the built type.
            return new Builder<>(factory);
        }

        /** createNothing: a type that cannot be made by its factory */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** fireImmune */
        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            // The range is ignored in this stub, unlike Minecraft, where it sets how far away
            // clients track the entity.
            return this;
        }

        /** updateInterval */
        public Builder<T> m_20717_(int interval) {
            // Ignored here as well; Minecraft stores how often updates are sent.
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, dimensions, fireImmune, name);
        }
    }
}
