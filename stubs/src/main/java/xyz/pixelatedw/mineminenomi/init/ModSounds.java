// Stand-in for Mine-Mine no Mi's ModSounds: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds
{
	private static final IForgeRegistry<SoundEvent> SOUNDS = ModContent.registry("sound_event");

	public static final RegistryObject<SoundEvent> DASH_ABILITY_SWOOSH_SFX = sound("dash_ability_swoosh_sfx");
	public static final RegistryObject<SoundEvent> DON = sound("don");
	public static final RegistryObject<SoundEvent> GENERIC_EXPLOSION_SHORT = sound("generic_explosion_short");
	public static final RegistryObject<SoundEvent> SNAP_SFX = sound("snap_sfx");
	public static final RegistryObject<SoundEvent> SPIN = sound("spin");

	/** Loads this class (registering its content). */
	public static void init()
	{
	}

	private static RegistryObject<SoundEvent> sound(String name)
	{
		return ModContent.register(SOUNDS, name, SoundEvent.m_262824_(new ResourceLocation(ModRegistry.MOD_ID, name)));
	}
}
