// Stand-in for Mine-Mine no Mi's WyDebug: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Debug messages, logged at debug level. */
public class WyDebug
{
	private static final Logger LOGGER = LogManager.getLogger("mineminenomi");

	public static void debug(Object message)
	{
		LOGGER.debug(String.valueOf(message));
	}
}
