// Stand-in for Forge's IForgeRegistry: not the real class; only the members this mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry: a map from ids to objects, and back. */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Adds (or replaces) the entry with this id. */
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    boolean isEmpty();

    /** The entry with this id; for an unknown id, the default entry (air for blocks and items) or null. */
    @Nullable
    V getValue(ResourceLocation key);

    /** The id of the entry, or null when it is not registered. */
    @Nullable
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
