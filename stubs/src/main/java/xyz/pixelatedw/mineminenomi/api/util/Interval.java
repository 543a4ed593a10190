// Stand-in for Mine-Mine no Mi's Interval: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.util;

/** Counts calls of canTick(): true once every 'interval' calls. */
public class Interval
{
	private final int interval;
	private int remaining;

	public Interval(int interval)
	{
		this.interval = Math.max(1, interval);
		this.remaining = this.interval;
	}

	public boolean canTick()
	{
		this.remaining--;
		if (this.remaining <= 0)
		{
			this.remaining = this.interval;
			return true;
		}
		return false;
	}

	/** The next canTick() answers true. */
	public void restartIntervalToZero()
	{
		this.remaining = 0;
	}
}
