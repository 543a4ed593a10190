// Stand-in for Minecraft's LevelReader: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** getMaxLocalRawBrightness: the light at pos, from the sky or from the block itself */
    int m_46803_(BlockPos pos);

    /** registryAccess */
    RegistryAccess m_9598_();

    /** holderLookup: the entries of a registry of registryAccess() */
    default <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        return m_9598_().<T>m_175515_(registry);
    }
}
