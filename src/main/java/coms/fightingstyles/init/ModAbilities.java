/*
 * Declares every ability this mod adds and passes each one to the mineminenomi `ModRegistry`
 * through `registerAbility` while the class's static fields initialize. Fixed abilities are
 * individual fields. Trigger abilities are grouped per `TriggerItem.Type` into
 * `TRIGGER_ABILITIES`, which also registers a generic core for any type that lacks its own. One
 * configured passive is registered per `SideEffectType`. The design relies on static
 * initialization order: the maps read the trigger fields, and `TRION_ABILITIES` reads both maps,
 * so each must be declared after what it uses. `init`, reached directly or through `register`,
 * adds three of the sets as standalone ability groups, and only once.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.abilities.darkking.CalmSeveranceAbility;
import coms.fightingstyles.abilities.darkking.ConquerorsModeAbility;
import coms.fightingstyles.abilities.darkking.DarkKingSlashComboAbility;
import coms.fightingstyles.abilities.darkking.DominionBurstAbility;
import coms.fightingstyles.abilities.darkking.HorizonCutAbility;
import coms.fightingstyles.abilities.darkking.KingsReversalAbility;
import coms.fightingstyles.abilities.darkking.SilentStepAbility;
import coms.fightingstyles.abilities.dial.AxeSlashAbility;
import coms.fightingstyles.abilities.dial.BreathBurstAbility;
import coms.fightingstyles.abilities.dial.DialConservationAbility;
import coms.fightingstyles.abilities.dial.EisenShieldAbility;
import coms.fightingstyles.abilities.dial.FlameManipulationAbility;
import coms.fightingstyles.abilities.dial.FlameWaveAbility;
import coms.fightingstyles.abilities.dial.FlashDialBlastAbility;
import coms.fightingstyles.abilities.dial.ImpactFistAbility;
import coms.fightingstyles.abilities.dial.MilkyRoadAbility;
import coms.fightingstyles.abilities.eightarm.InkCloudAbility;
import coms.fightingstyles.abilities.eightarm.KrakenRageAbility;
import coms.fightingstyles.abilities.eightarm.OctoArmsPassive;
import coms.fightingstyles.abilities.eightarm.OctoGatlingAbility;
import coms.fightingstyles.abilities.eightarm.OctoGrabAbility;
import coms.fightingstyles.abilities.eightarm.OctoPistolAbility;
import coms.fightingstyles.abilities.eightarm.OctoShieldAbility;
import coms.fightingstyles.abilities.eightarm.OctoWhipAbility;
import coms.fightingstyles.abilities.eightarmsword.PhantomStepAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightAxeEaterAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightAxeSwingAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightBadgerPassiveAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightBlockBarrageAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightBuildingRepairAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightBuildingSaveAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightFloorAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightFullBoxAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightShipUpgradeAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightSlashRampageAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightStairsAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightWallAbility;
import coms.fightingstyles.abilities.shipwright.ShipwrightYieldPassiveAbility;
import coms.fightingstyles.abilities.trion.BagwormTriggerAbility;
import coms.fightingstyles.abilities.trion.BorborosBulwarkAbility;
import coms.fightingstyles.abilities.trion.BorborosLogiaPassiveAbility;
import coms.fightingstyles.abilities.trion.BorborosSurgeAbility;
import coms.fightingstyles.abilities.trion.BorborosTriggerAbility;
import coms.fightingstyles.abilities.trion.ChameleonTriggerAbility;
import coms.fightingstyles.abilities.trion.FujinTriggerAbility;
import coms.fightingstyles.abilities.trion.FullArmsTriggerAbility;
import coms.fightingstyles.abilities.trion.GeistTriggerAbility;
import coms.fightingstyles.abilities.trion.OrganonBladePassiveAbility;
import coms.fightingstyles.abilities.trion.OrganonBlenderAbility;
import coms.fightingstyles.abilities.trion.OrganonImpaleAbility;
import coms.fightingstyles.abilities.trion.OrganonStormAbility;
import coms.fightingstyles.abilities.trion.RaygustTriggerAbility;
import coms.fightingstyles.abilities.trion.ShieldTriggerAbility;
import coms.fightingstyles.abilities.trion.TriggerAbility;
import coms.fightingstyles.abilities.trion.TriggerLoadoutAbility;
import coms.fightingstyles.abilities.trion.TriggerSwapAbility;
import coms.fightingstyles.abilities.trion.YumaBindSealAbility;
import coms.fightingstyles.abilities.trion.YumaBlackTriggerAbility;
import coms.fightingstyles.abilities.trion.YumaBoltSealAbility;
import coms.fightingstyles.abilities.trion.YumaBoostSealAbility;
import coms.fightingstyles.abilities.trion.YumaRadarSealAbility;
import coms.fightingstyles.abilities.trion.YumaShieldSealAbility;
import coms.fightingstyles.abilities.trion.sideeffects.ConfiguredTrionSideEffectPassiveAbility;
import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.sideeffects.SideEffectDefinition;
import coms.fightingstyles.api.sideeffects.SideEffectDefinitions;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilitySet;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityGroups;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;

/**
 * Holds only static state. Loading the class is what runs every registration below, so the first
 * call to any static method here, such as `init`, triggers all the `ModRegistry.registerAbility`
 * calls.
 */
public class ModAbilities {

    /**
     * Each initializer runs during class loading in textual order, so abilities reach the registry
     * in the order declared here. The first string is passed as the id and the second as the
     * localized name.
     */
    public static final RegistryObject<AbilityCore<EisenShieldAbility>> EISEN_SHIELD = registerAbility(
            "eisen_shield", "Eisen Shield", EisenShieldAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<FlameWaveAbility>> FLAME_WAVE = registerAbility(
            "flame_wave", "Flame Wave", FlameWaveAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<FlashDialBlastAbility>> FLASH_DIAL_BLAST = registerAbility(
            "flash_dial_blast", "Flash Dial Blast", FlashDialBlastAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ImpactFistAbility>> IMPACT_FIST = registerAbility(
            "impact_fist", "Impact Fist", ImpactFistAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BreathBurstAbility>> BREATH_BURST = registerAbility(
            "breath_burst", "Breath Burst", BreathBurstAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<AxeSlashAbility>> AXE_SLASH = registerAbility(
            "axe_slash", "Axe Slash", AxeSlashAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<MilkyRoadAbility>> MILKY_ROAD = registerAbility(
            "milky_road", "Milky Road", MilkyRoadAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<DialConservationAbility>> DIAL_CONSERVATION = registerAbility(
            "dial_conservation", "Dial Conservation", DialConservationAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<FlameManipulationAbility>> FLAME_MANIPULATION = registerAbility(
            "flame_manipulation", "Flame Manipulation", FlameManipulationAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OctoArmsPassive>> OCTO_ARMS = registerAbility(
            "octoarms", "Octo-Arms", OctoArmsPassive.INSTANCE);

    public static final RegistryObject<AbilityCore<OctoPistolAbility>> OCTO_PISTOL = registerAbility(
            "octopistol", "Octo-Pistol", OctoPistolAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OctoGatlingAbility>> OCTO_GATLING = registerAbility(
            "octogatling", "Octo-Gatling", OctoGatlingAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OctoWhipAbility>> OCTO_WHIP = registerAbility(
            "octowhip", "Octo-Whip", OctoWhipAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OctoGrabAbility>> OCTO_GRAB = registerAbility(
            "octograb", "Octo-Grab", OctoGrabAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OctoShieldAbility>> OCTO_SHIELD = registerAbility(
            "octoshield", "Octo-Shield", OctoShieldAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<InkCloudAbility>> INK_CLOUD = registerAbility(
            "ink_cloud", "Ink Cloud", InkCloudAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<KrakenRageAbility>> KRAKEN_RAGE = registerAbility(
            "kraken_rage", "Kraken Rage", KrakenRageAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightWallAbility>> SHIPWRIGHT_WALL = registerAbility(
            "shipwright_wall", "Wall", ShipwrightWallAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightStairsAbility>> SHIPWRIGHT_STAIRS = registerAbility(
            "shipwright_stairs", "Stairs", ShipwrightStairsAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightShipUpgradeAbility>> SHIPWRIGHT_SHIP_UPGRADE = registerAbility(
            "shipwright_ship_upgrade", "Ship Upgrade", ShipwrightShipUpgradeAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightBlockBarrageAbility>> SHIPWRIGHT_BLOCK_BARRAGE = registerAbility(
            "shipwright_block_barrage", "Block Barrage", ShipwrightBlockBarrageAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightAxeEaterAbility>> SHIPWRIGHT_AXE_EATER = registerAbility(
            "shipwright_axe_eater", "Axe Eater", ShipwrightAxeEaterAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightAxeSwingAbility>> SHIPWRIGHT_AXE_SWING = registerAbility(
            "shipwright_axe_swing", "Axe Swing", ShipwrightAxeSwingAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightBadgerPassiveAbility>> SHIPWRIGHT_BADGER = registerAbility(
            "shipwright_badger", "Badger", ShipwrightBadgerPassiveAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightYieldPassiveAbility>> SHIPWRIGHT_YIELD = registerAbility(
            "shipwright_yield", "Yield", ShipwrightYieldPassiveAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightBuildingSaveAbility>> SHIPWRIGHT_BUILDING_SAVE = registerAbility(
            "shipwright_building_save", "Building Save", ShipwrightBuildingSaveAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightBuildingRepairAbility>> SHIPWRIGHT_BUILDING_REPAIR = registerAbility(
            "shipwright_building_repair", "Building Repair", ShipwrightBuildingRepairAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightFullBoxAbility>> SHIPWRIGHT_FULL_BOX = registerAbility(
            "shipwright_full_box", "Full Box", ShipwrightFullBoxAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightFloorAbility>> SHIPWRIGHT_FLOOR = registerAbility(
            "shipwright_floor", "Floor", ShipwrightFloorAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ShipwrightSlashRampageAbility>> SHIPWRIGHT_SLASH_RAMPAGE = registerAbility(
            "shipwright_slash_rampage", "Slash Rampage", ShipwrightSlashRampageAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<PhantomStepAbility>> PHANTOM_STEP = registerAbility(
            "phantom_step", "Phantom Step", PhantomStepAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<SilentStepAbility>> DARK_KING_SILENT_STEP = registerAbility(
            "dark_king_silent_step", "Silent Step", SilentStepAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<KingsReversalAbility>> DARK_KING_KINGS_REVERSAL = registerAbility(
            "dark_king_reversal", "King's Reversal", KingsReversalAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<HorizonCutAbility>> DARK_KING_HORIZON_CUT = registerAbility(
            "dark_king_horizon_cut", "Horizon Cut", HorizonCutAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<DominionBurstAbility>> DARK_KING_DOMINION_BURST = registerAbility(
            "dark_king_dominion_burst", "Dominion Burst", DominionBurstAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<DarkKingSlashComboAbility>> DARK_KING_SLASH_COMBO = registerAbility(
            "dark_king_slash_combo", "Basic Slash Combo", DarkKingSlashComboAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ConquerorsModeAbility>> DARK_KING_CONQUERORS_MODE = registerAbility(
            "dark_king_conquerors_mode", "Conqueror's Mode", ConquerorsModeAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<CalmSeveranceAbility>> DARK_KING_CALM_SEVERANCE = registerAbility(
            "dark_king_calm_severance", "Calm Severance", CalmSeveranceAbility.INSTANCE);

    /**
     * Trigger-type abilities use `TriggerItem.Type.getId()` as both id and name. This is the same
     * scheme the generic fallback in `registerTriggerAbilities` uses, which is why that fallback
     * must skip types already mapped: otherwise the same id would be registered twice.
     */
    public static final RegistryObject<AbilityCore<ShieldTriggerAbility>> SHIELD_TRIGGER = registerAbility(
            TriggerItem.Type.SHIELD.getId(), TriggerItem.Type.SHIELD.getId(), ShieldTriggerAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<RaygustTriggerAbility>> RAYGUST_TRIGGER = registerAbility(
            TriggerItem.Type.RAYGUST.getId(), TriggerItem.Type.RAYGUST.getId(), RaygustTriggerAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<ChameleonTriggerAbility>> CHAMELEON_TRIGGER = registerAbility(
            TriggerItem.Type.CHAMELEON.getId(), TriggerItem.Type.CHAMELEON.getId(), ChameleonTriggerAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BagwormTriggerAbility>> BAGWORM_TRIGGER = registerAbility(
            TriggerItem.Type.BAGWORM.getId(), TriggerItem.Type.BAGWORM.getId(), BagwormTriggerAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<GeistTriggerAbility>> GEIST_TRIGGER = registerAbility(
            TriggerItem.Type.GEIST.getId(), TriggerItem.Type.GEIST.getId(), GeistTriggerAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<FullArmsTriggerAbility>> FULL_ARMS_TRIGGER = registerAbility(
            TriggerItem.Type.FULL_ARMS.getId(), TriggerItem.Type.FULL_ARMS.getId(), FullArmsTriggerAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<FujinTriggerAbility>> FUJIN_TRIGGER = registerAbility(
            TriggerItem.Type.FUJIN.getId(), TriggerItem.Type.FUJIN.getId(), FujinTriggerAbility.INSTANCE);

    /**
     * Organon has no ability registered under its type id. Its list in `TRIGGER_ABILITIES` starts
     * with this entry, so `getTriggerAbility(ORGANON)` returns Storm.
     */
    public static final RegistryObject<AbilityCore<OrganonStormAbility>> ORGANON_STORM = registerAbility(
            "organon_storm", "Organon: Storm", OrganonStormAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OrganonImpaleAbility>> ORGANON_IMPALE = registerAbility(
            "organon_impale", "Organon: Impale", OrganonImpaleAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OrganonBlenderAbility>> ORGANON_BLENDER = registerAbility(
            "organon_blender", "Organon: Blender", OrganonBlenderAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<OrganonBladePassiveAbility>> ORGANON_BLADES = registerAbility(
            "organon_blades", "Organon: Orbit Blades", OrganonBladePassiveAbility.INSTANCE);

    /**
     * Heads the BORBOROS list, so this is what `getTriggerAbility(BORBOROS)` returns. Bulwark,
     * Surge and the logia passive follow it in that list.
     */
    public static final RegistryObject<AbilityCore<BorborosTriggerAbility>> BORBOROS_TRIGGER = registerAbility(
            TriggerItem.Type.BORBOROS.getId(), TriggerItem.Type.BORBOROS.getId(), BorborosTriggerAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BorborosBulwarkAbility>> BORBOROS_BULWARK = registerAbility(
            "borboros_bulwark", "Borboros: Bulwark", BorborosBulwarkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BorborosSurgeAbility>> BORBOROS_SURGE = registerAbility(
            "borboros_surge", "Borboros: Surge", BorborosSurgeAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<BorborosLogiaPassiveAbility>> BORBOROS_LOGIA = registerAbility(
            "borboros_logia", "Borboros: Corrosion Body", BorborosLogiaPassiveAbility.INSTANCE);

    /**
     * First of six entries in the YUMA_BLACK_TRIGGER list. The five seals below follow it and are
     * reachable through `getTriggerAbilities`.
     */
    public static final RegistryObject<AbilityCore<YumaBlackTriggerAbility>> YUMA_BLACK_TRIGGER = registerAbility(
            TriggerItem.Type.YUMA_BLACK_TRIGGER.getId(), TriggerItem.Type.YUMA_BLACK_TRIGGER.getId(), YumaBlackTriggerAbility.INSTANCE);

    /**
     * The seals pass their id as the localized name as well.
     */
    public static final RegistryObject<AbilityCore<YumaBoostSealAbility>> YUMA_SEAL_BOOST = registerAbility(
            "yuma_seal_boost", "yuma_seal_boost", YumaBoostSealAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<YumaBindSealAbility>> YUMA_SEAL_BIND = registerAbility(
            "yuma_seal_bind", "yuma_seal_bind", YumaBindSealAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<YumaShieldSealAbility>> YUMA_SEAL_SHIELD = registerAbility(
            "yuma_seal_shield", "yuma_seal_shield", YumaShieldSealAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<YumaBoltSealAbility>> YUMA_SEAL_BOLT = registerAbility(
            "yuma_seal_bolt", "yuma_seal_bolt", YumaBoltSealAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<YumaRadarSealAbility>> YUMA_SEAL_RADAR = registerAbility(
            "yuma_seal_radar", "yuma_seal_radar", YumaRadarSealAbility.INSTANCE);

    /**
     * Not tied to any trigger type. These two controls join the trion set only through
     * `flattenTrionAbilities`, between the trigger abilities and the side-effect passives.
     */
    public static final RegistryObject<AbilityCore<TriggerLoadoutAbility>> TRIGGER_LOADOUT_CONTROL = registerAbility(
            "trigger_loadout_control", "Trigger Loadout", TriggerLoadoutAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<TriggerSwapAbility>> TRIGGER_SWAP_CONTROL = registerAbility(
            "trigger_swap_control", "Trigger Swap", TriggerSwapAbility.INSTANCE);

    /**
     * Must be declared after every trigger field it reads, because static initializers run top to
     * bottom and a field declared later would still be null here. Building it also registers the
     * generic cores, so those registrations follow the explicit ones. Every `TriggerItem.Type` has
     * a non-empty list.
     */
    private static final Map<TriggerItem.Type, List<RegistryObject<? extends AbilityCore<?>>>> TRIGGER_ABILITIES =
            registerTriggerAbilities();

    /**
     * Registers one passive per `SideEffectType` and must precede `TRION_ABILITIES`, which copies
     * its values.
     */
    private static final Map<SideEffectType, RegistryObject<AbilityCore<ConfiguredTrionSideEffectPassiveAbility>>>
            SIDE_EFFECT_ABILITIES = registerSideEffectAbilities();

    /**
     * Built from fields already initialized above. Passed to `init` as the "dial" group.
     */
    public static final AbilitySet DIAL_ABILITIES = new AbilitySet(
            EISEN_SHIELD, FLAME_WAVE, FLASH_DIAL_BLAST, IMPACT_FIST,
            BREATH_BURST, AXE_SLASH, MILKY_ROAD, DIAL_CONSERVATION, FLAME_MANIPULATION);

    public static final AbilitySet EIGHT_ARM_ABILITIES = new AbilitySet(
            OCTO_ARMS, OCTO_PISTOL, OCTO_GATLING, OCTO_WHIP,
            OCTO_GRAB, OCTO_SHIELD, INK_CLOUD, KRAKEN_RAGE);

    public static final AbilitySet SHIPWRIGHT_ABILITIES = new AbilitySet(
            SHIPWRIGHT_WALL, SHIPWRIGHT_STAIRS, SHIPWRIGHT_SHIP_UPGRADE, SHIPWRIGHT_BLOCK_BARRAGE,
            SHIPWRIGHT_AXE_EATER, SHIPWRIGHT_AXE_SWING, SHIPWRIGHT_BADGER, SHIPWRIGHT_YIELD,
            SHIPWRIGHT_BUILDING_SAVE, SHIPWRIGHT_BUILDING_REPAIR, SHIPWRIGHT_FULL_BOX, SHIPWRIGHT_FLOOR,
            SHIPWRIGHT_SLASH_RAMPAGE);

    /**
     * Initialized last because it reads both maps. Order: trigger abilities by `TriggerItem.Type`
     * declaration order and then list order, then loadout and swap, then side effects by
     * `SideEffectType` order. For example, the ORGANON entries come out as Storm, Impale, Blender,
     * Blades.
     */
    public static final AbilitySet TRION_ABILITIES = abilitySetOf(flattenTrionAbilities());

    /**
     * Guards `init` so each group is added at most once.
     */
    private static boolean initialized;

    /**
     * Only runs `init`. The bus is not used here, and all registry calls happen when the class
     * loads for this call.
     */
    public static void register(IEventBus bus) {
        init();
    }

    /**
     * Safe to call repeatedly: the first call adds the groups and later calls return at once.
     */
    public static void init() {
        if (initialized) {
            return;
        }

        // Set before the groups are added, so a second call returns early even if the first is
        // still adding them.
        initialized = true;
        // Adds three sets under the "fightingstyles" namespace: `DIAL_ABILITIES` as "dial",
        // `EIGHT_ARM_ABILITIES` as "eightarm_style" and `SHIPWRIGHT_ABILITIES` as "shipwright".
        addAbilityGroup("dial", DIAL_ABILITIES);
        addAbilityGroup("eightarm_style", EIGHT_ARM_ABILITIES);
        addAbilityGroup("shipwright", SHIPWRIGHT_ABILITIES);
    }

    private static void addAbilityGroup(String name, AbilitySet set) {
        // The group id is `fightingstyles:<name>`, for example `fightingstyles:dial`.
        AbilityGroups.addStandaloneGroup(new ResourceLocation("fightingstyles", name), set);
    }

    /**
     * Returns the first entry of the type's list. The list for every type holds at least one
     * entry, so `get(0)` succeeds for any non-null type. A null type makes the `EnumMap` lookup
     * return null, and the call then throws a `NullPointerException`.
     */
    public static RegistryObject<? extends AbilityCore<?>> getTriggerAbility(TriggerItem.Type type) {
        return TRIGGER_ABILITIES.get(type).get(0);
    }

    public static AbilityCore<?> getTriggerAbilityCore(TriggerItem.Type type) {
        // Resolves the value through the `RegistryObject`, so the result is the core the registry
        // holds for that entry.
        return getTriggerAbility(type).get();
    }

    public static RegistryObject<AbilityCore<ConfiguredTrionSideEffectPassiveAbility>> getSideEffectAbility(
            SideEffectType type) {
        // Every `SideEffectType` has an entry, so this is null only for a null key.
        return SIDE_EFFECT_ABILITIES.get(type);
    }

    public static AbilityCore<?> getSideEffectAbilityCore(SideEffectType type) {
        // Unlike `getTriggerAbilityCore`, this guards the lookup: a missing entry yields null
        // instead of throwing.
        RegistryObject<AbilityCore<ConfiguredTrionSideEffectPassiveAbility>> ability = SIDE_EFFECT_ABILITIES.get(type);
        return ability == null ? null : ability.get();
    }

    public static Collection<RegistryObject<? extends AbilityCore<?>>> getTriggerAbilities(TriggerItem.Type type) {
        // Returns the stored list itself. It was built with `List.of`, so callers cannot modify
        // it, and it has the same order as in `registerTriggerAbilities`.
        return TRIGGER_ABILITIES.get(type);
    }

    public static Collection<AbilityCore<?>> getTriggerAbilityCores(TriggerItem.Type type) {
        // Builds a fresh list, one resolved core per registry object, in the stored order. For
        // ORGANON that gives four cores: Storm, Impale, Blender, Blades.
        List<AbilityCore<?>> cores = new ArrayList<>();
        for (RegistryObject<? extends AbilityCore<?>> ability : TRIGGER_ABILITIES.get(type)) {
            cores.add(ability.get());
        }
        return cores;
    }

    /**
     * Runs inside the `TRIGGER_ABILITIES` initializer, so it reads the trigger fields declared
     * above. Any abilities it registers itself are created here.
     */
    private static Map<TriggerItem.Type, List<RegistryObject<? extends AbilityCore<?>>>> registerTriggerAbilities() {
        EnumMap<TriggerItem.Type, List<RegistryObject<? extends AbilityCore<?>>>> abilities =
                new EnumMap<>(TriggerItem.Type.class);

        // Types with a single dedicated ability map to a one-element list of that ability.
        abilities.put(TriggerItem.Type.SHIELD, List.of(SHIELD_TRIGGER));
        abilities.put(TriggerItem.Type.RAYGUST, List.of(RAYGUST_TRIGGER));
        abilities.put(TriggerItem.Type.CHAMELEON, List.of(CHAMELEON_TRIGGER));
        abilities.put(TriggerItem.Type.BAGWORM, List.of(BAGWORM_TRIGGER));
        abilities.put(TriggerItem.Type.GEIST, List.of(GEIST_TRIGGER));
        abilities.put(TriggerItem.Type.FULL_ARMS, List.of(FULL_ARMS_TRIGGER));
        abilities.put(TriggerItem.Type.FUJIN, List.of(FUJIN_TRIGGER));
        // Multi-ability types list their primary ability first, because `getTriggerAbility`
        // returns only index 0.
        abilities.put(TriggerItem.Type.ORGANON, List.of(ORGANON_STORM, ORGANON_IMPALE, ORGANON_BLENDER, ORGANON_BLADES));
        abilities.put(TriggerItem.Type.BORBOROS, List.of(BORBOROS_TRIGGER, BORBOROS_BULWARK, BORBOROS_SURGE, BORBOROS_LOGIA));
        abilities.put(TriggerItem.Type.YUMA_BLACK_TRIGGER, List.of(YUMA_BLACK_TRIGGER, YUMA_SEAL_BOOST, YUMA_SEAL_BIND, YUMA_SEAL_SHIELD, YUMA_SEAL_BOLT, YUMA_SEAL_RADAR));

        // Trigger types without a dedicated ability get a generic core
        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            // The `containsKey` check keeps explicitly mapped types from also getting a generic
            // core under their type id.
            if (!abilities.containsKey(type)) {
                // For an unmapped type, `TriggerAbility.createCore(type)` is registered with
                // `type.getId()` as both id and name and stored as a one-element list.
                abilities.put(type, List.of(registerAbility(type.getId(), type.getId(), TriggerAbility.createCore(type))));
            }
        }

        // Every `TriggerItem.Type` value now has exactly one entry.
        return abilities;
    }

    private static Collection<RegistryObject<? extends AbilityCore<?>>> flattenTriggerAbilities() {
        List<RegistryObject<? extends AbilityCore<?>>> abilities = new ArrayList<>();
        // Iterates `EnumMap` values in enum declaration order, so the result is the per-type lists
        // concatenated in that order.
        for (List<RegistryObject<? extends AbilityCore<?>>> group : TRIGGER_ABILITIES.values()) {
            abilities.addAll(group);
        }
        return abilities;
    }

    private static Collection<RegistryObject<? extends AbilityCore<?>>> flattenTrionAbilities() {
        // Starts from a copy of the flattened trigger list, then appends the two controls and
        // finally the side-effect passives.
        List<RegistryObject<? extends AbilityCore<?>>> abilities = new ArrayList<>(flattenTriggerAbilities());
        abilities.add(TRIGGER_LOADOUT_CONTROL);
        abilities.add(TRIGGER_SWAP_CONTROL);
        // `EnumMap` values come out in `SideEffectType` declaration order.
        abilities.addAll(SIDE_EFFECT_ABILITIES.values());
        return abilities;
    }

    private static Map<SideEffectType, RegistryObject<AbilityCore<ConfiguredTrionSideEffectPassiveAbility>>>
    registerSideEffectAbilities() {
        EnumMap<SideEffectType, RegistryObject<AbilityCore<ConfiguredTrionSideEffectPassiveAbility>>> abilities =
                new EnumMap<>(SideEffectType.class);
        // One registration per `SideEffectType` value. The id and the title come from that type's
        // `SideEffectDefinition`, and the core is built from the type itself.
        for (SideEffectType sideEffectType : SideEffectType.values()) {
            SideEffectDefinition definition = SideEffectDefinitions.get(sideEffectType);
            abilities.put(sideEffectType, registerAbility(
                    definition.getId(),
                    definition.getTitle(),
                    ConfiguredTrionSideEffectPassiveAbility.createCore(sideEffectType)));
        }
        return abilities;
    }

    private static AbilitySet abilitySetOf(Collection<? extends RegistryObject<? extends AbilityCore<?>>> abilities) {
        // The set starts empty and is filled from the collection, keeping the collection's
        // iteration order for `addAll`.
        AbilitySet set = new AbilitySet();
        set.addAll(abilities);
        return set;
    }

    private static <A extends IAbility> RegistryObject<AbilityCore<A>> registerAbility(String id, String localizedName,
                                                                                       AbilityCore<A> core) {
        // The factory ignores the id and name the registry passes in and returns the already-built
        // core, so the same instance comes back each time the registry calls it.
        return ModRegistry.registerAbility(id, localizedName, (abilityId, name) -> core);
    }
}
