// Stand-in for Mine-Mine no Mi's ModParticleTypes: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

public class ModParticleTypes
{
	private static final IForgeRegistry<ParticleType<?>> TYPES = ModContent.registry("particle_type");

	public static final RegistryObject<ParticleType<SimpleParticleData>> MERA = type("mera");
	public static final RegistryObject<ParticleType<SimpleParticleData>> MERA2 = type("mera2");

	/** Loads this class (registering its content). */
	public static void init()
	{
	}

	private static RegistryObject<ParticleType<SimpleParticleData>> type(String name)
	{
		return ModContent.register(TYPES, name, new ParticleType<SimpleParticleData>(false));
	}
}
