// Stand-in for Mine-Mine no Mi's CharacterCreatorSelectionInfo: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** A character-creator book page: its icon, its order, and the abilities shown at its top and bottom. */
public class CharacterCreatorSelectionInfo
{
	private final List<Supplier<? extends AbilityCore<?>>> topAbilities = new ArrayList<>();
	private final List<Supplier<? extends AbilityCore<?>>> bottomAbilities = new ArrayList<>();

	/**
	 * Icon and order are dropped here; MMnM's class keeps them.
	 */
	public CharacterCreatorSelectionInfo(ResourceLocation icon, int order)
	{
	}

	@SafeVarargs
	public final CharacterCreatorSelectionInfo addTopAbilities(Supplier<? extends AbilityCore<?>>... abilities)
	{
		this.topAbilities.addAll(Arrays.asList(abilities));
		return this;
	}

	@SafeVarargs
	public final CharacterCreatorSelectionInfo addBottomAbilities(Supplier<? extends AbilityCore<?>>... abilities)
	{
		this.bottomAbilities.addAll(Arrays.asList(abilities));
		return this;
	}
}
