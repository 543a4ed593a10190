// Stand-in for Mine-Mine no Mi's IDamageSourceHandler: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.common.collect.MapMaker;

import net.minecraft.world.damagesource.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** MMnM's extra settings of a damage source: source types, haki nature, element, piercing, logia bypass. */
public interface IDamageSourceHandler
{
	/** The handler of a source: the source itself when it is an MMnM source, else one kept per source object. */
	static IDamageSourceHandler getHandler(DamageSource source)
	{
		if (source instanceof IDamageSourceHandler handler)
			return handler;
		return Handlers.HANDLERS.computeIfAbsent(source, s -> new DamageSourceHandler());
	}

	void addAbilityPiercing(float piercing, AbilityCore<?> core);

	/** The highest piercing added, 0 when none. */
	float getPiercing();

	void setSourceTypes(SourceType... types);

	void setHakiNature(@Nullable SourceHakiNature nature);

	boolean hasElement(SourceElement element);

	void addElement(SourceElement element);

	boolean isBypassingLogia();

	final class Handlers
	{
		private static final Map<DamageSource, IDamageSourceHandler> HANDLERS = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

		private Handlers()
		{
		}
	}
}
