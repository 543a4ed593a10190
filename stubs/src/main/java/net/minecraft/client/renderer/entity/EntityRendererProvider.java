// Stand-in for Minecraft's EntityRendererProvider: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

/** Makes the renderer of an entity type (usually a renderer's constructor, SomeRenderer::new). */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is built with: the model layers and the model manager. */
    class Context {
        private final ModelManager modelManager;
        private final EntityModelSet modelSet;

        public Context(ModelManager modelManager, EntityModelSet modelSet) {
            this.modelManager = modelManager;
            this.modelSet = modelSet;
        }

        /** a context over the client's parts */
        public static Context of(Minecraft minecraft, EntityRenderDispatcher dispatcher) {
            // The dispatcher is ignored here; Minecraft's Context keeps it.
            return new Context(minecraft.getModelManager(), minecraft.m_167973_());
        }

        /** bakeLayer */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.bakeLayer(layer);
        }

        /** getModelManager */
        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}
