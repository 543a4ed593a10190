// Stand-in for Forge's SeparateTransformsModel: not the real class; only the members this mod calls.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;

/** A model that draws with one model and places itself with another's transforms. */
public class SeparateTransformsModel {
    private SeparateTransformsModel() {
    }

    public static class Baked implements BakedModel {
        private ItemTransforms transforms;

        /** getTransforms */
        @Override
        public ItemTransforms m_7442_() {
            return transforms;
        }
    }
}
