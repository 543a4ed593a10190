// Stand-in for Mine-Mine no Mi's AbilityType: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

/** An action ability is equipped and used; a passive one works by itself once unlocked. */
public enum AbilityType
{
	ACTION, PASSIVE
}
