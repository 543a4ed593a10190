// Stand-in for Mine-Mine no Mi's ModEntities: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.entities.projectiles.MilkyDialProjectile;

/** MMnM's entity types that this mod spawns. */
public class ModEntities
{
	public static final RegistryObject<EntityType<MilkyDialProjectile>> MILKY_DIAL_PROJECTILE = ModContent.register(ForgeRegistries.ENTITY_TYPES, "milky_dial_projectile",
			EntityType.Builder.<MilkyDialProjectile>m_20704_(MilkyDialProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("milky_dial_projectile"));

	/** Loads this class (registering its content). */
	public static void init()
	{
	}
}
