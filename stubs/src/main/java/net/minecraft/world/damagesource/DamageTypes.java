// Stand-in for Minecraft's DamageTypes: not the real class; only the members this mod calls.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/** The keys of the vanilla damage types, with their message ids and the tags they are in. */
public final class DamageTypes {
    private static final Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();

    /** player attack (message id "player") */
    public static final ResourceKey<DamageType> f_268464_ = register("player_attack", "player");
    public static final ResourceKey<DamageType> GENERIC = register("generic", "generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    public static final ResourceKey<DamageType> FALL = register("fall", "fall");
    public static final ResourceKey<DamageType> MAGIC = register("magic", "magic");
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", "explosion.player");
    public static final ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire");
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire");
    public static final ResourceKey<DamageType> ARROW = register("arrow", "arrow");
    public static final ResourceKey<DamageType> THROWN = register("thrown", "thrown");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", "mob");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("fell_out_of_world", "outOfWorld");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> register(String path, String msgId) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
        // Every type gets 0.1 exhaustion; Minecraft gives fall and magic none.
        VANILLA.put(key, new DamageType(msgId));
        return key;
    }

    /** The vanilla tags a damage type is in. */
    public static List<TagKey<DamageType>> tagsOf(ResourceKey<DamageType> key) {
        // One tag each; Minecraft's data also puts several of these in other tags.
        if (key == ARROW || key == THROWN || key == MOB_PROJECTILE) {
            return List.of(DamageTypeTags.f_268524_);
        }
        if (key == EXPLOSION || key == PLAYER_EXPLOSION) {
            return List.of(DamageTypeTags.f_268415_);
        }
        if (key == IN_FIRE || key == ON_FIRE) {
            return List.of(DamageTypeTags.f_268745_);
        }
        if (key == FELL_OUT_OF_WORLD || key == GENERIC_KILL) {
            return List.of(DamageTypeTags.f_268738_);
        }
        return List.of();
    }

    /** The damage type of a key: the vanilla one, else one whose message id is the key's path. */
    public static DamageType typeOf(ResourceKey<DamageType> key) {
        DamageType type = VANILLA.get(key);
        return type != null ? type : new DamageType(key.m_135782_().m_135815_());
    }

    /** The holder of a key in a registry; a key the registry lacks is added to it (when it can take entries). */
    public static Holder<DamageType> holder(Registry<DamageType> registry, ResourceKey<DamageType> key) {
        var found = registry.m_203636_(key);
        if (found.isPresent()) {
            return found.get();
        }
        // Unknown keys are registered; Minecraft's DamageSources throws instead.
        if (registry instanceof MappedRegistry<DamageType> mapped) {
            Holder.Reference<DamageType> ref = mapped.register(key, typeOf(key));
            ref.m_205769_(tagsOf(key));
            return ref;
        }
        return registry.m_246971_(key);
    }
}
