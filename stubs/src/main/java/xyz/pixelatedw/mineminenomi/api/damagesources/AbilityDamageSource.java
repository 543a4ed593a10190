// Stand-in for Mine-Mine no Mi's AbilityDamageSource: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** Damage dealt by an ability: takes the source types and haki nature of the ability's core. */
public class AbilityDamageSource extends BaseDamageSource
{
	public AbilityDamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, AbilityCore<?> core)
	{
		super(type, directEntity, causingEntity, null, core.getSourceTypes().toArray(new SourceType[0]), core.getSourceHakiNature());
	}
}
