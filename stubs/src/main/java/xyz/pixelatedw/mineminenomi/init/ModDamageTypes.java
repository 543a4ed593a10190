// Stand-in for Mine-Mine no Mi's ModDamageTypes: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Keys of MMnM's damage types in the damage type registry (the host registers them in the level's registry access). */
public class ModDamageTypes
{
	public static final ResourceKey<DamageType> ABILITY = key("ability");
	public static final ResourceKey<DamageType> PROJECTILE = key("projectile");
	public static final ResourceKey<DamageType> REJECT_DIAL = key("reject_dial");

	/** Every key above, for the host to register. */
	public static final List<ResourceKey<DamageType>> ALL = List.of(ABILITY, PROJECTILE, REJECT_DIAL);

	private static ResourceKey<DamageType> key(String name)
	{
		return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("mineminenomi", name));
	}
}
