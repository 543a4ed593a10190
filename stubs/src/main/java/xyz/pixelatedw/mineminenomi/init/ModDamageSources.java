// Stand-in for Mine-Mine no Mi's ModDamageSources: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

import com.google.common.collect.MapMaker;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * Holds the registry access that MMnM's damage sources are made from. init(level) (MMnM runs it when a level
 * loads) also adds MMnM's damage types (ModDamageTypes) to the level's damage type registry.
 */
public class ModDamageSources
{
	private static final Set<RegistryAccess> READY = Collections.newSetFromMap(new MapMaker().weakKeys().makeMap());

	public ModDamageSources(RegistryAccess registryAccess)
	{
		registerTypes(registryAccess);
	}

	/** Adds MMnM's damage types to the damage type registry of the access (once per access). */
	public static void registerTypes(@Nullable RegistryAccess access)
	{
		if (access == null || !READY.add(access))
			return;
		try
		{
			Registry<DamageType> types = access.m_175515_(Registries.f_268580_);
			for (ResourceKey<DamageType> key : ModDamageTypes.ALL)
				DamageTypes.holder(types, key);
		}
		catch (RuntimeException e)
		{
			READY.remove(access);
		}
	}
}
