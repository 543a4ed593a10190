// Stand-in for Mine-Mine no Mi's damage source handler: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** Plain holder of the settings of IDamageSourceHandler. */
public class DamageSourceHandler implements IDamageSourceHandler
{
	private final List<SourceType> types = new ArrayList<>();
	private final Set<SourceElement> elements = EnumSet.noneOf(SourceElement.class);
	private final Map<AbilityCore<?>, Float> piercing = new LinkedHashMap<>();
	@Nullable
	private SourceHakiNature hakiNature;
	private boolean bypassLogia;

	@Override
	public void addAbilityPiercing(float piercing, AbilityCore<?> core)
	{
		this.piercing.put(core, piercing);
	}

	@Override
	public float getPiercing()
	{
		float max = 0;
		for (float value : this.piercing.values())
			max = Math.max(max, value);
		return max;
	}

	@Override
	public void setSourceTypes(SourceType... types)
	{
		this.types.clear();
		if (types != null)
			for (SourceType type : types)
				if (type != null && !this.types.contains(type))
					this.types.add(type);
	}

	@Override
	public void setHakiNature(@Nullable SourceHakiNature nature)
	{
		this.hakiNature = nature;
	}

	@Override
	public boolean hasElement(SourceElement element)
	{
		return this.elements.contains(element);
	}

	@Override
	public void addElement(SourceElement element)
	{
		if (element != null)
			this.elements.add(element);
	}

	@Override
	public boolean isBypassingLogia()
	{
		return this.bypassLogia;
	}

	@Override
	public String toString()
	{
		return "DamageSourceHandler" + Arrays.asList(this.types, this.hakiNature, this.elements, this.getPiercing());
	}
}
