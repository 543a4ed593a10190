// Stand-in for Minecraft's BoatRenderer: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.datafixers.util.Pair;

import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ListModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

/** Renders boats (nothing is drawn): one boat model and texture. */
public class BoatRenderer extends EntityRenderer<Boat> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/boat/oak.png");
    private final Pair<ResourceLocation, ListModel<Boat>> model;

    public BoatRenderer(EntityRendererProvider.Context context, boolean chestBoat) {
        super(context);
        // chestBoat and the boat's type are ignored; Minecraft picks the model and texture by
        // them.
        this.model = Pair.of(TEXTURE, new BoatModel(BoatModel.createBodyModel().m_171564_()));
    }

    /** getTextureLocation */
    @Override
    public ResourceLocation m_5478_(Boat boat) {
        return TEXTURE;
    }

    /** the texture and model of the boat */
    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
        return model;
    }
}
