// Stand-in for Mine-Mine no Mi's ServerConfig: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.config;

/** MMnM's server settings that this mod reads; the host may change them. */
public class ServerConfig
{
	private static boolean spawnTrainers = true;
	private static int chanceForTrainerSpawn = 30;
	private static int timeBetweenTrainerSpawns = 6000;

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

	public static void setSpawnTrainers(boolean flag)
	{
		spawnTrainers = flag;
	}

	public static void setChanceForTrainerSpawn(int chance)
	{
		chanceForTrainerSpawn = chance;
	}

	public static void setTimeBetweenTrainerSpawns(int ticks)
	{
		timeBetweenTrainerSpawns = ticks;
	}
}
