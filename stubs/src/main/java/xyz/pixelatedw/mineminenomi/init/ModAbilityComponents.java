// Stand-in for Mine-Mine no Mi's ModAbilityComponents: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PauseTickComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;

/**
 * The keys of the ability components (registry mineminenomi:ability_components). A key's id is
 * mineminenomi:&lt;name&gt;, the same id the component classes give their own keys, so
 * ability.getComponent(ModAbilityComponents.X.get()) finds the component.
 */
public class ModAbilityComponents
{
	public static final ResourceKey<Registry<AbilityComponentKey<?>>> KEY = ResourceKey.m_135788_(new ResourceLocation(ModRegistry.MOD_ID, "ability_components"));
	private static final IForgeRegistry<AbilityComponentKey<?>> KEYS = ForgeRegistry.of(KEY);

	public static final RegistryObject<AbilityComponentKey<ChargeComponent>> CHARGE = key("charge");
	public static final RegistryObject<AbilityComponentKey<ContinuousComponent>> CONTINUOUS = key("continuous");
	public static final RegistryObject<AbilityComponentKey<CooldownComponent>> COOLDOWN = key("cooldown");
	public static final RegistryObject<AbilityComponentKey<DisableComponent>> DISABLE = key("disable");
	public static final RegistryObject<AbilityComponentKey<AbilityComponent<?>>> GAUGE = key("gauge");
	public static final RegistryObject<AbilityComponentKey<PauseTickComponent>> PAUSE_TICK = key("pause_tick");
	public static final RegistryObject<AbilityComponentKey<StackComponent>> STACK = key("stack");

	/** Loads this class (registering its content). */
	public static void init()
	{
	}

	private static <C extends AbilityComponent<?>> RegistryObject<AbilityComponentKey<C>> key(String name)
	{
		return ModContent.register(KEYS, name, new AbilityComponentKey<C>(new ResourceLocation(ModRegistry.MOD_ID, name)));
	}
}
