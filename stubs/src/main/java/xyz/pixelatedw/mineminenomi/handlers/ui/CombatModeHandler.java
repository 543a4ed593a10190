// Stand-in for Mine-Mine no Mi's CombatModeHandler: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.handlers.ui;

/** The client's combat-mode bar: how many ability bars it shows. */
public class CombatModeHandler
{
	public static int abilityBars = 1;
}
