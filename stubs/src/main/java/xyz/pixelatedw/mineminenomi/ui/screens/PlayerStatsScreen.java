// Stand-in for Mine-Mine no Mi's PlayerStatsScreen: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.ui.screens;

/** The player stats screen; drawing only, so it draws nothing here. */
public class PlayerStatsScreen
{
}
