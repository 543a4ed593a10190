// Stand-in for Forge's ForgeRegistry: not the real class; a plain working registry behind IForgeRegistry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A registry over a map from id to object. There is one per registry key (ForgeRegistry.of), made by
 * ForgeRegistries or on demand by DeferredRegister.create(key, ...) for other keys (e.g. Mine-Mine no Mi's).
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    /** Vanilla's order of the registries Forge fires RegisterEvent for; the others follow, sorted by id. */
    private static final List<String> VANILLA_ORDER = List.of(
            "sound_event", "mob_effect", "block", "entity_type", "item", "particle_type", "block_entity_type",
            "menu", "attribute", "creative_mode_tab");

    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private ResourceLocation defaultKey;

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    /** The registry of the key (made when first asked for). */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    /** Host: the keys of every registry known now, in the order RegisterEvents are to be posted. */
    public static synchronized List<ResourceKey<? extends Registry<?>>> registryKeysInOrder() {
        ForgeRegistries.BLOCKS.isEmpty(); // makes sure Forge's own registries exist
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        for (ResourceKey<?> k : ALL.keySet()) {
            @SuppressWarnings("unchecked")
            ResourceKey<? extends Registry<?>> rk = (ResourceKey<? extends Registry<?>>) k;
            keys.add(rk);
        }
        keys.sort((a, b) -> {
            int ia = vanillaIndex(a.m_135782_());
            int ib = vanillaIndex(b.m_135782_());
            return ia != ib ? Integer.compare(ia, ib) : a.m_135782_().compareTo(b.m_135782_());
        });
        return keys;
    }

    private static int vanillaIndex(ResourceLocation id) {
        int i = id.m_135827_().equals("minecraft") ? VANILLA_ORDER.indexOf(id.m_135815_()) : -1;
        return i < 0 ? VANILLA_ORDER.size() : i;
    }

    /** Sets the id whose entry getValue gives for unknown ids. */
    public ForgeRegistry<V> setDefaultKey(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
        return this;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        // Nothing ever locks this registry, so entries can be added or replaced at any time,
        // unlike Forge's, which refuses new ones once frozen.
        V old = byName.put(id, value);
        if (old != null) {
            byValue.remove(old);
        }
        byValue.put(value, id);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return byName.containsKey(id);
    }

    @Override
    public synchronized boolean isEmpty() {
        return byName.isEmpty();
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation id) {
        V value = byName.get(id);
        if (value == null && defaultKey != null) {
            value = byName.get(defaultKey);
        }
        return value;
    }

    /** The entry with exactly this id, or null (no default). */
    @Nullable
    synchronized V getExact(ResourceLocation id) {
        return byName.get(id);
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        // Unregistered values give null here even with a default key set; Forge's and vanilla's
        // defaulted registries answer the default key, such as minecraft:air.
        return byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byName.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableList(new ArrayList<>(byName.values()));
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + key.m_135782_() + ", " + byName.size() + " entries]";
    }
}
