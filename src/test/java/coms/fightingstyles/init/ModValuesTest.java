/*
 * Tests ModValues.hasFightingStyle against entity stats that carry a chosen fighting style. Each
 * case builds fresh EntityStatsBase stats and gives them a FightingStyle named from a namespace
 * and PATH, then asks about one ResourceLocation. The assertions require a match when the paths
 * agree and each side's namespace is mineminenomi or fightingstyles, in either direction. They
 * require no match when either side uses another namespace or the paths differ. Null stats, or
 * stats whose style was never set, must give false.
 */
package coms.fightingstyles.init;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

class ModValuesTest {

    // A path no real style uses. The styles are not registered: the registry is shared by the whole test run.
    private static final String PATH = "modvalues_test_style";

    /**
     * Every call builds new stats, so no test can see a style set by another.
     */
    private static IEntityStats statsWith(FightingStyle style) {
        IEntityStats stats = new EntityStatsBase();
        stats.setFightingStyle(style);
        return stats;
    }

    /** A style with the id ModRegistry.registerStyle gives: mineminenomi:PATH. */
    private static IEntityStats statsWithMmnmStyle() {
        return statsWithStyleId(ModRegistry.MOD_ID, PATH);
    }

    private static IEntityStats statsWithStyleId(String namespace, String path) {
        return statsWith(new FightingStyle().setRegistryName(new ResourceLocation(namespace, path)));
    }

    @Test
    void samePathMatchesAcrossTheMineminenomiAndFightingstylesNamespaces() {
        IEntityStats mmnmStyle = statsWithMmnmStyle();
        // Both the style's own namespace and the fightingstyles namespace must match it.
        assertTrue(ModValues.hasFightingStyle(mmnmStyle, new ResourceLocation("mineminenomi", PATH)));
        assertTrue(ModValues.hasFightingStyle(mmnmStyle, new ResourceLocation("fightingstyles", PATH)));

        // The reverse direction: a style named under fightingstyles must match a mineminenomi id
        // with the same path.
        IEntityStats addonStyle = statsWithStyleId("fightingstyles", PATH);
        assertTrue(ModValues.hasFightingStyle(addonStyle, new ResourceLocation("mineminenomi", PATH)));
    }

    @Test
    void samePathInAnotherNamespaceDoesNotMatch() {
        // A foreign namespace on the style's side fails.
        assertFalse(ModValues.hasFightingStyle(statsWithStyleId("othermod", PATH), new ResourceLocation("mineminenomi", PATH)));
        // A foreign namespace on the queried side fails too, so a path match alone is not enough.
        assertFalse(ModValues.hasFightingStyle(statsWithMmnmStyle(), new ResourceLocation("othermod", PATH)));
    }

    @Test
    void anotherPathDoesNotMatchInEitherNamespace() {
        IEntityStats stats = statsWithMmnmStyle();
        // The queried path only adds a suffix to the style's path, so matching a prefix of the
        // path must not count.
        assertFalse(ModValues.hasFightingStyle(stats, new ResourceLocation("mineminenomi", PATH + "_other")));
        assertFalse(ModValues.hasFightingStyle(stats, new ResourceLocation("fightingstyles", PATH + "_other")));
    }

    @Test
    void nullStatsOrNoStyleHasNoFightingStyle() {
        // Null stats must give false rather than throw.
        assertFalse(ModValues.hasFightingStyle(null, new ResourceLocation("mineminenomi", PATH)));
        // Fresh stats on which setFightingStyle was never called also give false.
        assertFalse(ModValues.hasFightingStyle(new EntityStatsBase(), new ResourceLocation("mineminenomi", PATH)));
    }
}
