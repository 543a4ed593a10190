// Stand-in for Mine-Mine no Mi's BaseDamageSource: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** A damage source with a direct entity (a projectile, or the attacker) and a causing entity, and MMnM's settings. */
public class BaseDamageSource extends DamageSource implements IDamageSourceHandler
{
	private final DamageSourceHandler handler = new DamageSourceHandler();

	public BaseDamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable SourceElement element, @Nullable SourceType[] types, @Nullable SourceHakiNature hakiNature)
	{
		super(type, directEntity, causingEntity);
		if (element != null)
			this.handler.addElement(element);
		if (types != null)
			this.handler.setSourceTypes(types);
		this.handler.setHakiNature(hakiNature);
	}

	@Override
	public void addAbilityPiercing(float piercing, AbilityCore<?> core)
	{
		this.handler.addAbilityPiercing(piercing, core);
	}

	@Override
	public float getPiercing()
	{
		return this.handler.getPiercing();
	}

	@Override
	public void setSourceTypes(SourceType... types)
	{
		this.handler.setSourceTypes(types);
	}

	@Override
	public void setHakiNature(@Nullable SourceHakiNature nature)
	{
		this.handler.setHakiNature(nature);
	}

	@Override
	public boolean hasElement(SourceElement element)
	{
		return this.handler.hasElement(element);
	}

	@Override
	public void addElement(SourceElement element)
	{
		this.handler.addElement(element);
	}

	@Override
	public boolean isBypassingLogia()
	{
		return this.handler.isBypassingLogia();
	}
}
