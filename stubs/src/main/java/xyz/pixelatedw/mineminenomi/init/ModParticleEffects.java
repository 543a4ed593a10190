// Stand-in for Mine-Mine no Mi's ModParticleEffects: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.particles.effects.CommandMarkParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ShockwaveParticleEffect;

/** MMnM's particle effects, in their own registry (mineminenomi:particle_effects). */
public class ModParticleEffects
{
	public static final ResourceKey<Registry<ParticleEffect>> KEY = ResourceKey.m_135788_(new ResourceLocation(ModRegistry.MOD_ID, "particle_effects"));
	private static final IForgeRegistry<ParticleEffect> EFFECTS = ForgeRegistry.of(KEY);

	public static final RegistryObject<CommandMarkParticleEffect> COMMAND_MARK = ModContent.register(EFFECTS, "command_mark", new CommandMarkParticleEffect());
	public static final RegistryObject<CommonExplosionParticleEffect> COMMON_EXPLOSION = ModContent.register(EFFECTS, "common_explosion", new CommonExplosionParticleEffect());
	public static final RegistryObject<ParticleEffect> FLASH = ModContent.register(EFFECTS, "flash", new ParticleEffect());
	public static final RegistryObject<ShockwaveParticleEffect> SHOCKWAVE = ModContent.register(EFFECTS, "shockwave", new ShockwaveParticleEffect());

	/** Loads this class (registering its content). */
	public static void init()
	{
	}
}
