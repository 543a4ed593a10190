// Stand-in for Mine-Mine no Mi's FightingStyle: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** A fighting style registered through ModRegistry.registerStyle: its registry name, display name and book page. */
public class FightingStyle
{
	@Nullable
	private ResourceLocation registryName;

	public FightingStyle()
	{
	}

	public FightingStyle setBookDetails(CharacterCreatorSelectionInfo info)
	{
		return this;
	}

	@Nullable
	public ResourceLocation getRegistryName()
	{
		return this.registryName;
	}

	/** Set by ModRegistry when the style is registered. */
	public FightingStyle setRegistryName(ResourceLocation name)
	{
		this.registryName = name;
		return this;
	}

	public FightingStyle setLocalizedName(String name)
	{
		return this;
	}

	@Override
	public String toString()
	{
		return "FightingStyle[" + this.registryName + "]";
	}
}
