// Stand-in for Mine-Mine no Mi's SourceType: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceType
{
	FIST, SLASH, BLUNT
}
