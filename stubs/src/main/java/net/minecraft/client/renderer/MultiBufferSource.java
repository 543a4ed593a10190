// Stand-in for Minecraft's MultiBufferSource: not the real class; only the members this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Gives the vertex consumer of a render type. */
@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    /** A buffer source whose consumers keep nothing (nothing is drawn). */
    class BufferSource implements MultiBufferSource {
        private final VertexConsumer consumer;

        public BufferSource() {
            this(VertexConsumer.NONE);
        }

        /** a source that gives this consumer for every render type */
        public BufferSource(VertexConsumer consumer) {
            this.consumer = consumer;
        }

        /** getBuffer */
        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return consumer;
        }

        /** endBatch of one render type */
        public void m_109912_(RenderType renderType) {
        }
    }
}
