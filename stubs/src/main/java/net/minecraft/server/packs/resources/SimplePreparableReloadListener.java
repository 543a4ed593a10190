// Stand-in for Minecraft's SimplePreparableReloadListener: not the real class; only the members this mod calls.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

/** A reload in two steps: prepare reads the resources into a value, apply takes it in. */
public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected SimplePreparableReloadListener() {
    }

    @Override
    public final void reload(ResourceManager resourceManager) {
        T prepared = this.m_5944_(resourceManager, ProfilerFiller.EMPTY);
        this.m_5787_(prepared, resourceManager, ProfilerFiller.EMPTY);
    }

    /** prepare */
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);

    /** apply */
    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);
}
