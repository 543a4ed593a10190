// Stand-in for Minecraft's Registry: not the real class; only the members this mod calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T>, HolderGetter<T> {
    /** key: the registry's own key */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getHolder(key) */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    @Override
    default Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key) {
        return m_203636_(key);
    }
}
