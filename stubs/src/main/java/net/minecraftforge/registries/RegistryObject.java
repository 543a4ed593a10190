// Stand-in for Forge's RegistryObject: not the real class; only the members this mod calls.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A reference by id to an entry of a registry: get() gives the entry once it is registered. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        ForgeRegistry.of(registryKey);
        return new RegistryObject<>(name, registryKey);
    }

    /** The registered entry; IllegalStateException when nothing is registered under this id yet. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = ForgeRegistry.of((ResourceKey<Registry<Object>>) registryKey).getExact(name);
        // A missing entry throws IllegalStateException here; Forge's RegistryObject.get fails with
        // a NullPointerException instead.
        if (value == null) {
            throw new IllegalStateException("Registry Object not present: " + name);
        }
        return (T) value;
    }

    public boolean isPresent() {
        @SuppressWarnings("unchecked")
        ResourceKey<Registry<Object>> k = (ResourceKey<Registry<Object>>) registryKey;
        return ForgeRegistry.of(k).getExact(name) != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && other.name.equals(name) && other.registryKey == registryKey;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, registryKey.m_135782_());
    }

    @Override
    public String toString() {
        return "RegistryObject[" + registryKey.m_135782_() + " / " + name + "]";
    }
}
