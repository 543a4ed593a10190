/*
 * Registers the Dial, Eight-Arm Style, Shipwright and Trion fighting styles through
 * ModRegistry.registerStyle and defines the passive perk entries that the styles list. Each perk
 * is an AbilityCore wrapping DummyAbility with a fightingstyles phantom key, an icon from
 * ModResources and one description line. The perks are built when the class initializes. Each
 * style supplier builds a CharacterCreatorSelectionInfo with a sort order constant, fills its top
 * and bottom ability lists, and attaches it to a new FightingStyle. Calling the static register
 * method forces this class to initialize, and that is when the registerStyle calls in the static
 * fields run.
 */
package coms.fightingstyles.init;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.DummyAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class ModFightingStyles
{
    /**
     * These order values are passed to CharacterCreatorSelectionInfo for the character-creator
     * listing. Dial, Eight-Arm and Shipwright use 14, 16 and 17, and TRION_ORDER is referenced by
     * none of the shown styles.
     */
    private static final int DIAL_ORDER = 14;
    private static final int EIGHT_ARM_ORDER = 16;
    private static final int SHIPWRIGHT_ORDER = 17;
    private static final int TRION_ORDER = 18;

    /**
     * A passive STYLE entry whose behaviour is the no-op DummyAbility. It appears in the Dial book
     * through the supplier lambda in addBottomAbilities, and its text comes from the ModI18n
     * constant.
     */
    private static final AbilityCore<DummyAbility> DIAL_CONSERVATION_PERK = new AbilityCore.Builder("dial_conservation", "Dial Conservation", AbilityCategory.STYLE, AbilityType.PASSIVE, DummyAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "dial_conservation"))
            .setIcon(ModResources.DIAL_PASSIVE)
            .addDescriptionLine(ModI18n.PERK_DIAL_CONSERVATION)
            .build("fightingstyles");
    
    /**
     * Mirrors DIAL_CONSERVATION_PERK, sharing the DIAL_PASSIVE icon but with its own id, phantom
     * key and ModI18n description.
     */
    private static final AbilityCore<DummyAbility> DIAL_DAMAGE_PERK = new AbilityCore.Builder("dial_damage_bonus", "Dial Damage Bonus", AbilityCategory.STYLE, AbilityType.PASSIVE, DummyAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "dial_damage_bonus"))
            .setIcon(ModResources.DIAL_PASSIVE)
            .addDescriptionLine(ModI18n.PERK_DIAL_DAMAGE_BONUS)
            .build("fightingstyles");

    /**
     * The Trion perks build their description component inline from a perk.fightingstyles
     * translation key instead of taking it from ModI18n. The ability id and the phantom key path
     * are the same string.
     */
    private static final AbilityCore<DummyAbility> TRION_BODY_PERK = new AbilityCore.Builder("trion_body", "Trion Body", AbilityCategory.STYLE, AbilityType.PASSIVE, DummyAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "trion_body"))
            .setIcon(ModResources.TRION_BODY)
            .addDescriptionLine(Component.m_237115_("perk.fightingstyles.trion_body"))
            .build("fightingstyles");

    private static final AbilityCore<DummyAbility> TRION_LOADOUT_PERK = new AbilityCore.Builder("trigger_loadout", "Trigger Holder", AbilityCategory.STYLE, AbilityType.PASSIVE, DummyAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "trigger_loadout"))
            .setIcon(ModResources.TRION_LOADOUT)
            .addDescriptionLine(Component.m_237115_("perk.fightingstyles.trigger_holder"))
            .build("fightingstyles");

    /**
     * Reuses the DIAL_PASSIVE icon rather than a Trion-specific resource.
     */
    private static final AbilityCore<DummyAbility> TRION_SIDE_EFFECT_PERK = new AbilityCore.Builder("side_effect_manifestation", "Side Effect Manifestation", AbilityCategory.STYLE, AbilityType.PASSIVE, DummyAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "side_effect_manifestation"))
            .setIcon(ModResources.DIAL_PASSIVE)
            .addDescriptionLine(Component.m_237115_("perk.fightingstyles.side_effect_manifestation"))
            .build("fightingstyles");

    private static final AbilityCore<DummyAbility> TRION_BLACK_TRIGGER_PERK = new AbilityCore.Builder("black_trigger_sync", "Black Trigger Sync", AbilityCategory.STYLE, AbilityType.PASSIVE, DummyAbility::new)
            .setPhantomKey(new ResourceLocation("fightingstyles", "black_trigger_sync"))
            .setIcon(ModResources.TRION_BLACK_TRIGGER)
            .addDescriptionLine(Component.m_237115_("perk.fightingstyles.black_trigger_sync"))
            .build("fightingstyles");

    /**
     * The lambda runs only when ModRegistry resolves the style, so the ModAbilities entries it
     * lists must already exist as fields by then. "dial" is the registry id and "Dial" the display
     * name.
     */
    public static final RegistryObject<FightingStyle> DIAL = ModRegistry.registerStyle("dial", "Dial",
            () -> {
                CharacterCreatorSelectionInfo selectionInfo = new CharacterCreatorSelectionInfo(ModResources.DIAL, DIAL_ORDER);
                // These eight entries fill the upper ability list of the Dial book in the order
                // given.
                selectionInfo.addTopAbilities(
                        ModAbilities.FLAME_WAVE,
                        ModAbilities.EISEN_SHIELD,
                        ModAbilities.BREATH_BURST,
                        ModAbilities.IMPACT_FIST,
                        ModAbilities.FLASH_DIAL_BLAST,
                        ModAbilities.AXE_SLASH,
                        ModAbilities.MILKY_ROAD,
                        ModAbilities.FLAME_MANIPULATION);
                // The two local perks are wrapped as suppliers so they sit alongside the
                // ModAbilities entries, which this list takes directly.
                selectionInfo.addBottomAbilities(
                        () -> DIAL_CONSERVATION_PERK,
                        () -> DIAL_DAMAGE_PERK,
                        ModAbilities.DIAL_CONSERVATION);
                // setBookDetails attaches the selection info built above and returns the style,
                // which becomes the supplier's result.
                return new FightingStyle().setBookDetails(selectionInfo);
            });

    /**
     * The registry id is "eightarm_style", which differs from the field name, so lookups by id
     * must use that string.
     */
    public static final RegistryObject<FightingStyle> EIGHT_ARM = ModRegistry.registerStyle("eightarm_style", "Eight-Arm Style",
            () -> {
                CharacterCreatorSelectionInfo selectionInfo = new CharacterCreatorSelectionInfo(ModResources.EIGHT_ARM, EIGHT_ARM_ORDER);
                selectionInfo.addTopAbilities(
                        ModAbilities.OCTO_PISTOL,
                        ModAbilities.OCTO_GATLING,
                        ModAbilities.OCTO_WHIP,
                        ModAbilities.OCTO_GRAB,
                        ModAbilities.OCTO_SHIELD,
                        ModAbilities.INK_CLOUD,
                        ModAbilities.KRAKEN_RAGE);
                // Here the bottom list holds only OCTO_ARMS, while the seven attack and utility
                // abilities above form the top list.
                selectionInfo.addBottomAbilities(
                        ModAbilities.OCTO_ARMS);
                return new FightingStyle().setBookDetails(selectionInfo);
            });

    public static final RegistryObject<FightingStyle> SHIPWRIGHT = ModRegistry.registerStyle("shipwright", "Shipwright",
            () -> {
                CharacterCreatorSelectionInfo selectionInfo = new CharacterCreatorSelectionInfo(ModResources.SHIPWRIGHT, SHIPWRIGHT_ORDER);
                // Nine Shipwright abilities go in the top list and four in the bottom list.
                selectionInfo.addTopAbilities(
                        ModAbilities.SHIPWRIGHT_WALL,
                        ModAbilities.SHIPWRIGHT_STAIRS,
                        ModAbilities.SHIPWRIGHT_SHIP_UPGRADE,
                        ModAbilities.SHIPWRIGHT_BLOCK_BARRAGE,
                        ModAbilities.SHIPWRIGHT_AXE_EATER,
                        ModAbilities.SHIPWRIGHT_AXE_SWING,
                        ModAbilities.SHIPWRIGHT_BUILDING_SAVE,
                        ModAbilities.SHIPWRIGHT_BUILDING_REPAIR,
                        ModAbilities.SHIPWRIGHT_FULL_BOX
                );
                selectionInfo.addBottomAbilities(
                        ModAbilities.SHIPWRIGHT_FLOOR,
                        ModAbilities.SHIPWRIGHT_SLASH_RAMPAGE,
                        ModAbilities.SHIPWRIGHT_BADGER,
                        ModAbilities.SHIPWRIGHT_YIELD
                );
                return new FightingStyle().setBookDetails(selectionInfo);
            });

    /**
     * Trion is registered with a bare FightingStyle. No selection info, sort order or ability
     * lists are attached to it in this class.
     */
    public static final RegistryObject<FightingStyle> TRION = ModRegistry.registerStyle("trion", "Trion",
            () -> new FightingStyle());

    /**
     * Calling this static method initializes the class, which runs every registerStyle call in the
     * fields above. It then runs ModAbilities.init(); the bus argument is not used in the body.
     */
    public static void register(IEventBus bus)
    {
        ModAbilities.init();
    }
}
