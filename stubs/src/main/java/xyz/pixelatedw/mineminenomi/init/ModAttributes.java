// Stand-in for Mine-Mine no Mi's ModAttributes: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes
{
	public static final RegistryObject<Attribute> PUNCH_DAMAGE = ModContent.register(ForgeRegistries.ATTRIBUTES, "punch_damage",
			new RangedAttribute("attribute.name.mineminenomi.punch_damage", 0.0D, 0.0D, 1024.0D));
	public static final RegistryObject<Attribute> MINING_SPEED = ModContent.register(ForgeRegistries.ATTRIBUTES, "mining_speed",
			new RangedAttribute("attribute.name.mineminenomi.mining_speed", 1.0D, 0.0D, 1024.0D));

	static
	{
		MinecraftForge.EVENT_BUS.register(ModAttributes.class);
	}

	/** A bare-handed melee hit (a player's or a mob's own attack) deals the attacker's punch damage on top. */
	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event)
	{
		DamageSource source = event.getSource();
		if (source.m_7639_() instanceof LivingEntity attacker && source.m_7640_() == attacker && attacker.m_21205_().m_41619_()
				&& (source.m_276093_(DamageTypes.f_268464_) || source.m_276093_(DamageTypes.MOB_ATTACK)))
			event.setAmount(event.getAmount() + (float) attacker.m_21133_(PUNCH_DAMAGE.get()));
	}

	/** Loads this class (registering its content). */
	public static void init()
	{
	}
}
