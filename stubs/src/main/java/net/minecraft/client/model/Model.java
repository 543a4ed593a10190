// Stand-in for Minecraft's Model: not the real class; only the members this mod calls.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** A model that renders itself into a vertex consumer. */
public abstract class Model {
    /**
     * The render type function is ignored here; Minecraft's Model keeps it.
     */
    protected Model(Function<ResourceLocation, RenderType> renderType) {
    }

    /** renderToBuffer */
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha);
}
