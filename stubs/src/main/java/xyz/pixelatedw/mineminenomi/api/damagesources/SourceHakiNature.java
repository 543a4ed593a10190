// Stand-in for Mine-Mine no Mi's SourceHakiNature: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceHakiNature
{
	HARDENING, IMBUING
}
