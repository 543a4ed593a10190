// Stand-in for Mine-Mine no Mi's AbilityCategory: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory
{
	STYLE
}
