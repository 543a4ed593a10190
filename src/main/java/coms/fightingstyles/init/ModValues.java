/*
 * Answers whether an entity's stats carry a given fighting style. A style with the same path
 * counts as the same style whether its id is in the mineminenomi or the fightingstyles namespace.
 * The per-style helpers all call hasFightingStyle, which passes each comparison to matchesStyleId.
 */
package coms.fightingstyles.init;

import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class ModValues {

    public static final boolean TRION_ENABLED = false;

    public static final ResourceLocation DIAL = new ResourceLocation("mineminenomi", "dial");
    public static final ResourceLocation EIGHT_ARM = new ResourceLocation("mineminenomi", "eightarm_style");
    public static final ResourceLocation SHIPWRIGHT = new ResourceLocation("mineminenomi", "shipwright");
    public static final ResourceLocation TRION = new ResourceLocation("mineminenomi", "trion");

    public static final float BASE_DIAL_CONSERVATION_CHANCE = 0.15F;
    public static final float UPGRADED_DIAL_CONSERVATION_CHANCE = 0.25F;
    public static final float DIAL_HOLDING_DAMAGE_BONUS = 0.10F;

    /**
     * Returns false when stats is null or when no style is set. Otherwise it returns true only if
     * the style's registry name satisfies matchesStyleId.
     */
    public static boolean hasFightingStyle(IEntityStats stats, ResourceLocation styleId) {
        return stats != null
                && stats.getFightingStyle()
                .map(FightingStyle::getRegistryName)
                .filter(actualStyleId -> matchesStyleId(actualStyleId, styleId))
                .isPresent();
    }

    // Same path counts as a match when both ids live in this addon's or the base mod's namespace
    private static boolean matchesStyleId(ResourceLocation actualStyleId, ResourceLocation expectedStyleId) {
        if (actualStyleId.equals(expectedStyleId)) {
            return true;
        }

        // Worked example: comparing fightingstyles:dial with mineminenomi:dial fails equals. Both
        // paths are dial, and both namespaces pass isAddonStyleNamespace, so they match. A path
        // such as eightarm would still not match eightarm_style, because the paths differ.
        if (!actualStyleId.m_135815_().equals(expectedStyleId.m_135815_())) {
            return false;
        }

        return isAddonStyleNamespace(actualStyleId.m_135827_()) && isAddonStyleNamespace(expectedStyleId.m_135827_());
    }

    private static boolean isAddonStyleNamespace(String namespace) {
        return "mineminenomi".equals(namespace) || "fightingstyles".equals(namespace);
    }

    public static boolean hasDialStyle(IEntityStats stats) {
        return hasFightingStyle(stats, DIAL);
    }

    public static boolean hasEightArmStyle(IEntityStats stats) {
        return hasFightingStyle(stats, EIGHT_ARM);
    }

    public static boolean hasShipwrightStyle(IEntityStats stats) {
        return hasFightingStyle(stats, SHIPWRIGHT);
    }

    public static boolean hasTrionStyle(IEntityStats stats) {
        // TRION_ENABLED is false, so the && short-circuits and this always returns false without
        // reading stats.
        return TRION_ENABLED && hasFightingStyle(stats, TRION);
    }
}
