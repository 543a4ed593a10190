// Stand-in for Mine-Mine no Mi's AbilityUnlock: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

/** How an ability was unlocked. */
public enum AbilityUnlock
{
	PROGRESSION
}
