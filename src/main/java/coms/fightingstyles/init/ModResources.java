/*
 * Holds fixed texture locations in the fightingstyles namespace: style icons for GUI screens,
 * ability icons, and one particle texture. Each ResourceLocation resolves to the given path under
 * the mod's assets/fightingstyles folder. The path strings must therefore match the asset file
 * names exactly, including case.
 */
package coms.fightingstyles.init;

import net.minecraft.resources.ResourceLocation;

public class ModResources {

    /**
     * These icons share constant names with the style ids in ModValues, but they are different
     * locations. These are texture files in the fightingstyles namespace; those are style ids in
     * the mineminenomi namespace.
     */
    public static final ResourceLocation DIAL = new ResourceLocation("fightingstyles", "textures/gui/icons/dial.png");
    public static final ResourceLocation EIGHT_ARM = new ResourceLocation("fightingstyles", "textures/gui/icons/eight_arm.png");
    public static final ResourceLocation SHIPWRIGHT = new ResourceLocation("fightingstyles", "textures/gui/icons/shipwright.png");
    /**
     * Some constants point at files with unrelated names: DARK_KING loads shipwrightold.png and
     * TRION loads freeborder.png. Renaming an asset means editing the path string here, not the
     * constant name.
     */
    public static final ResourceLocation DARK_KING = new ResourceLocation("fightingstyles", "textures/gui/icons/shipwrightold.png");
    public static final ResourceLocation TRION = new ResourceLocation("fightingstyles", "textures/gui/icons/freeborder.png");

    public static final ResourceLocation EISEN_SHIELD = new ResourceLocation("fightingstyles", "textures/abilities/eisen_shield.png");
    public static final ResourceLocation FLAME_WAVE = new ResourceLocation("fightingstyles", "textures/abilities/flame_wave.png");
    public static final ResourceLocation FLASH_DIAL_BLAST = new ResourceLocation("fightingstyles", "textures/abilities/flash_dial_blast.png");
    public static final ResourceLocation IMPACT_FIST = new ResourceLocation("fightingstyles", "textures/abilities/impact_fist.png");
    public static final ResourceLocation BREATH_BURST = new ResourceLocation("fightingstyles", "textures/abilities/breath_burst.png");
    public static final ResourceLocation AXE_SLASH = new ResourceLocation("fightingstyles", "textures/abilities/axe_slash.png");
    public static final ResourceLocation MILKY_ROAD = new ResourceLocation("fightingstyles", "textures/abilities/milky_road.png");
    public static final ResourceLocation DIAL_PASSIVE = new ResourceLocation("fightingstyles", "textures/abilities/dial_passive.png");
    /**
     * The three trion ability icons read defense.png, wip.png and ultimate.png, which are generic
     * file names rather than per-ability ones.
     */
    public static final ResourceLocation TRION_BODY = new ResourceLocation("fightingstyles", "textures/abilities/defense.png");
    public static final ResourceLocation TRION_LOADOUT = new ResourceLocation("fightingstyles", "textures/abilities/wip.png");
    public static final ResourceLocation TRION_BLACK_TRIGGER = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");

    public static final ResourceLocation EISEN_BUBBLE = new ResourceLocation("fightingstyles", "textures/particle/eisen_bubble.png");
}
