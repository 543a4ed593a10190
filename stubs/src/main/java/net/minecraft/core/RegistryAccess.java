// Stand-in for Minecraft's RegistryAccess: not the real class; only the members this mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** The registries a level sees (damage types, ...). */
public interface RegistryAccess {
    /** registry */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** A registry access that makes an empty MappedRegistry the first time a registry is asked for; the host
     *  fills it through registry(key).register(entryKey, value). */
    class Writable implements RegistryAccess {
        private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new HashMap<>();

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> MappedRegistry<E> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return (MappedRegistry<E>) registries.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
        }

        @Override
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            // Never empty here: an unknown registry is made on demand, where Minecraft gives an
            // empty Optional.
            return Optional.of(registry(key));
        }
    }
}
