// Stand-in for Mine-Mine no Mi's ModAttributes: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes
{
	public static final RegistryObject<Attribute> PUNCH_DAMAGE = ModContent.register(ForgeRegistries.ATTRIBUTES, "punch_damage",
			new RangedAttribute("attribute.name.mineminenomi.punch_damage", 0.0D, 0.0D, 1024.0D));
	public static final RegistryObject<Attribute> MINING_SPEED = ModContent.register(ForgeRegistries.ATTRIBUTES, "mining_speed",
			new RangedAttribute("attribute.name.mineminenomi.mining_speed", 1.0D, 0.0D, 1024.0D));

	/** Loads this class (registering its content). */
	public static void init()
	{
	}
}
