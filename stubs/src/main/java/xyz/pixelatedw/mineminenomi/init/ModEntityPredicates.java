// Stand-in for Mine-Mine no Mi's ModEntityPredicates: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/** Entity filters of MMnM. */
public class ModEntityPredicates
{
	/** Not a fighter: not living, or an animal. */
	public static final Predicate<Entity> IS_ENTITY_HARMLESS = entity -> !(entity instanceof LivingEntity) || entity instanceof Animal;

	/**
	 * Who the source fights: monsters, mobs that target the source, and entities of another faction (marines and the
	 * world government stand together; no faction fights no faction). Never the source itself.
	 */
	public static Predicate<Entity> getEnemyFactions(LivingEntity source)
	{
		String own = EntityStatsCapability.get(source).map(IEntityStats::getFaction).orElse(null);
		return target -> {
			if (target == null || target == source || !(target instanceof LivingEntity living) || !living.m_6084_())
				return false;
			if (target instanceof Enemy)
				return true;
			if (target instanceof Mob mob && mob.m_5448_() == source)
				return true;
			String other = EntityStatsCapability.get(target).map(IEntityStats::getFaction).orElse(null);
			if (own == null || other == null)
				return false;
			return !Objects.equals(own, other) && !(isLaw(own) && isLaw(other));
		};
	}

	private static boolean isLaw(String faction)
	{
		return IEntityStats.MARINE.equals(faction) || IEntityStats.WORLD_GOVERNMENT.equals(faction);
	}
}
