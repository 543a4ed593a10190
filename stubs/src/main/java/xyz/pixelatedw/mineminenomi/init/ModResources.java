// Stand-in for Mine-Mine no Mi's ModResources: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;

public class ModResources
{
	public static final ResourceLocation PERK_ICON = new ResourceLocation("mineminenomi", "textures/abilities/perk_icon.png");
	public static final ResourceLocation WIDGETS = new ResourceLocation("mineminenomi", "textures/gui/widgets.png");
}
