// Stand-in for Mine-Mine no Mi's WyHelper: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

/** MMnM's grab bag of helpers. */
public class WyHelper
{
	/** A random double in [-1, 1). */
	public static double randomDouble()
	{
		return ThreadLocalRandom.current().nextDouble() * 2.0D - 1.0D;
	}

	/** A random integer in [min, max]. */
	public static int randomWithRange(int min, int max)
	{
		if (max < min)
		{
			int t = min;
			min = max;
			max = t;
		}
		return min + ThreadLocalRandom.current().nextInt(max - min + 1);
	}

	/** "#rrggbb" (or "rrggbb", or "#aarrggbb") to a colour. */
	public static Color hexToRGB(String hex)
	{
		String value = hex.startsWith("#") ? hex.substring(1) : hex;
		long rgb = Long.parseLong(value, 16);
		if (value.length() > 6)
			return new Color((int) rgb, true);
		return new Color((int) rgb);
	}

	/**
	 * Entities of the given classes whose position lies within 'radius' of pos and that pass the check
	 * (no check: all), found through the level.
	 */
	@SafeVarargs
	public static <T extends Entity> List<T> getNearbyEntities(Vec3 pos, Level world, double radius, @Nullable Predicate<Entity> check, Class<? extends T>... classes)
	{
		List<T> found = new ArrayList<>();
		AABB box = new AABB(pos.f_82479_ - radius, pos.f_82480_ - radius, pos.f_82481_ - radius, pos.f_82479_ + radius, pos.f_82480_ + radius, pos.f_82481_ + radius);
		double radiusSqr = radius * radius;
		for (Class<? extends T> clazz : classes)
		{
			for (T entity : world.m_6443_(clazz, box, e -> e.m_20182_().m_82557_(pos) <= radiusSqr && (check == null || check.test(e))))
			{
				if (!found.contains(entity))
					found.add(entity);
			}
		}
		return found;
	}

	/**
	 * A position near 'pos' (within 'radius' blocks horizontally) where an entity can stand: an air block with
	 * another air block above and a non-air block below. Null when none was found.
	 */
	@Nullable
	public static BlockPos findOnGroundSpawnLocation(Level world, EntityType<?> type, BlockPos pos, int radius)
	{
		for (int attempt = 0; attempt < 20; attempt++)
		{
			int x = pos.m_123341_() + randomWithRange(-radius, radius);
			int z = pos.m_123343_() + randomWithRange(-radius, radius);
			for (int y = pos.m_123342_() + radius; y >= pos.m_123342_() - radius; y--)
			{
				BlockPos at = new BlockPos(x, y, z);
				if (world.m_8055_(at).m_60795_() && world.m_8055_(at.m_7494_()).m_60795_() && !world.m_8055_(at.m_7495_()).m_60795_())
					return at;
			}
		}
		return null;
	}

	/** Draws an MMnM particle effect (neutral: particles are only drawn). */
	public static void spawnParticleEffect(ParticleEffect effect, Entity entity, double x, double y, double z)
	{
		spawnParticleEffect(effect, entity, x, y, z, null);
	}

	public static void spawnParticleEffect(ParticleEffect effect, Entity entity, double x, double y, double z, @Nullable ParticleEffect.Details details)
	{
		if (effect != null && entity != null)
			effect.spawn(entity, entity.m_9236_(), x, y, z, details);
	}

	/** Sends a simple particle (neutral: particles are only drawn). */
	public static void spawnParticles(SimpleParticleData data, Level world, double x, double y, double z)
	{
	}
}
