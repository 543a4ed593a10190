// Stand-in for Minecraft's RenderType: not the real class; only the members this mod calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing (format, mode, state); the same name and texture give the same render type. */
public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();

    /**
     * Format, mode, buffer size and both flags are dropped here; Minecraft's RenderType keeps
     * them.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // The composite state is ignored here, while Minecraft's create builds a type that applies
        // it when drawing.
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { });
    }

    private static RenderType named(String name) {
        // Every cached name gets the same format, mode and buffer size here, unlike Minecraft,
        // where lightning uses another format than the entity types.
        return CACHE.computeIfAbsent(name, key -> new RenderType(key, DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, true, false, () -> { }, () -> { }));
    }

    /** entityCutout */
    public static RenderType m_110446_(ResourceLocation texture) {
        return named("entity_cutout[" + texture + "]");
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return named("entity_cutout_no_cull[" + texture + "]");
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return named("entity_translucent[" + texture + "]");
    }

    /** lightning */
    public static RenderType m_110502_() {
        return named("lightning");
    }

    /** The state pieces of a render type. */
    public static final class CompositeState {
        private final List<RenderStateShard> states;
        private final boolean outline;

        private CompositeState(List<RenderStateShard> states, boolean outline) {
            this.states = states;
            this.outline = outline;
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return states + (outline ? "+outline" : "");
        }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();

            /** setShaderState */
            public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard state) {
                states.add(state);
                return this;
            }

            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard state) {
                states.add(state);
                return this;
            }

            /** setDepthTestState */
            public CompositeStateBuilder m_110663_(RenderStateShard.DepthTestStateShard state) {
                states.add(state);
                return this;
            }

            /** setCullState */
            public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard state) {
                states.add(state);
                return this;
            }

            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard state) {
                states.add(state);
                return this;
            }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(List.copyOf(states), outline);
            }
        }
    }
}
