/*
 * Holds fixed resource identifiers under the "fightingstyles" namespace, one per named animation,
 * each built once when the class loads through the private id helper.
 */
package coms.fightingstyles.init;

import net.minecraft.resources.ResourceLocation;

public class ModAnimations {

	public static final ResourceLocation AXE_SWING = id("axe_swing");
	public static final ResourceLocation AXE_EATER = id("axe_eater");
	public static final ResourceLocation SLASH_RAMPAGE = id("slash_rampage");
	public static final ResourceLocation BLOCK_BARRAGE = id("block_barrage");
	public static final ResourceLocation FLAME_COMBUSTION = id("flame_combustion");
	public static final ResourceLocation FLAME_BEAM_HOLD = id("flame_beam_hold");
	public static final ResourceLocation FLAME_SNAP = id("flame_snap");
	public static final ResourceLocation RAISE_RIGHT_ARM = id("raise_right_arm");
	public static final ResourceLocation CROSSED_ARMS = id("crossed_arms");

	/**
	 * Joins the shared namespace with a bare path; a name that breaks resource-location character
	 * rules would throw while the class initializes.
	 */
	private static ResourceLocation id(String name) {
		return new ResourceLocation("fightingstyles", name);
	}

}
