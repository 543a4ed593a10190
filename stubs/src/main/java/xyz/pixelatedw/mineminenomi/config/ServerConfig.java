// Stand-in for Mine-Mine no Mi's ServerConfig: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.config;

/** MMnM's server settings that this mod reads; the host may change them. */
public class ServerConfig
{
	public static boolean spawnTrainers = true;
	public static int chanceForTrainerSpawn = 30;
	public static int timeBetweenTrainerSpawns = 6000;

	public static boolean canSpawnTrainers()
	{
		return spawnTrainers;
	}

	/** Percent chance (0-100) that a trainer spawn attempt happens. */
	public static int getChanceForTrainerSpawn()
	{
		return chanceForTrainerSpawn;
	}

	/** Ticks between two trainer spawn attempts. */
	public static int getTimeBetweenTrainerSpawns()
	{
		return timeBetweenTrainerSpawns;
	}
}
