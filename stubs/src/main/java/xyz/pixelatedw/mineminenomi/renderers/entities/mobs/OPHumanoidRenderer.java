// Stand-in for Mine-Mine no Mi's OPHumanoidRenderer: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.renderers.entities.mobs;

import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/** Renders MMnM's humanoid NPCs with a model and a scale; drawing only. */
public class OPHumanoidRenderer<T extends Mob, M extends HumanoidModel<T>> extends HumanoidMobRenderer<T, M>
{
	private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("mineminenomi", "textures/models/humanoid.png");

	public OPHumanoidRenderer(EntityRendererProvider.Context context, Supplier<M> model, float[] scale)
	{
		super(context, model.get(), 0.5F);
	}

	/** getTextureLocation */
	@Override
	public ResourceLocation m_5478_(T entity)
	{
		return DEFAULT_TEXTURE;
	}
}
