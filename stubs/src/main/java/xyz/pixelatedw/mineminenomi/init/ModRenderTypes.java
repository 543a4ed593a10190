// Stand-in for Mine-Mine no Mi's ModRenderTypes: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

public class ModRenderTypes
{
	/** Translucent untextured colour quads. */
	public static final RenderType TRANSPARENT_COLOR = new RenderType("mineminenomi:transparent_color", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true, () -> {}, () -> {});
}
