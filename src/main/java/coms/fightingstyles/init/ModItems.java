/*
 * Registers every item of the mod with Forge through one DeferredRegister: a dial bag, 32 trigger
 * items, six gunner weapons and six upgraded boats. Each static field is assigned in declaration
 * order when the class loads. The items themselves are built lazily by suppliers, once Forge fires
 * the item registry event after register(IEventBus) has attached the register to the bus. Two
 * lookup tables built from those fields, a set of trion entries and a map from trigger type to
 * entry, back the static query methods. Those methods return live items only after registration
 * has run.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.items.DialBagItem;
import coms.fightingstyles.items.UpgradedBoatItem;
import coms.fightingstyles.items.triggers.GunnerWeaponItem;
import coms.fightingstyles.items.triggers.SniperTriggerItem;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Every entry below is added to this one register under the fightingstyles namespace, so all
     * ids here must be unique.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "fightingstyles");

    /**
     * The lambda is only stored at this point. The DialBagItem is created when Forge runs the
     * registry event, not when this field is initialized.
     */
    public static final RegistryObject<Item> DIAL_BAG = ITEMS.register("dial_bag",
            () -> new DialBagItem(new Item.Properties().m_41487_(1)));

    /**
     * Each trigger's registry name comes from its Type's id rather than from this field name, so
     * renaming the field leaves the saved item id unchanged.
     */
    public static final RegistryObject<Item> KOGETSU_TRIGGER = registerTrigger(TriggerItem.Type.KOGETSU);
    public static final RegistryObject<Item> SCORPION_TRIGGER = registerTrigger(TriggerItem.Type.SCORPION);
    public static final RegistryObject<Item> RAYGUST_TRIGGER = registerTrigger(TriggerItem.Type.RAYGUST);
    public static final RegistryObject<Item> ASTEROID_TRIGGER = registerTrigger(TriggerItem.Type.ASTEROID);
    public static final RegistryObject<Item> HOUND_TRIGGER = registerTrigger(TriggerItem.Type.HOUND);
    public static final RegistryObject<Item> METEOR_TRIGGER = registerTrigger(TriggerItem.Type.METEOR);
    public static final RegistryObject<Item> VIPER_TRIGGER = registerTrigger(TriggerItem.Type.VIPER);
    public static final RegistryObject<Item> GIMLET_TRIGGER = registerTrigger(TriggerItem.Type.GIMLET);
    public static final RegistryObject<Item> HORNET_TRIGGER = registerTrigger(TriggerItem.Type.HORNET);
    public static final RegistryObject<Item> TOMAHAWK_TRIGGER = registerTrigger(TriggerItem.Type.TOMAHAWK);
    public static final RegistryObject<Item> SALAMANDER_TRIGGER = registerTrigger(TriggerItem.Type.SALAMANDER);
    public static final RegistryObject<Item> COBRA_TRIGGER = registerTrigger(TriggerItem.Type.COBRA);
    public static final RegistryObject<Item> EGRET_TRIGGER = registerTrigger(TriggerItem.Type.EGRET);
    public static final RegistryObject<Item> IBIS_TRIGGER = registerTrigger(TriggerItem.Type.IBIS);
    public static final RegistryObject<Item> LIGHTNING_TRIGGER = registerTrigger(TriggerItem.Type.LIGHTNING);
    public static final RegistryObject<Item> SHIELD_TRIGGER = registerTrigger(TriggerItem.Type.SHIELD);
    public static final RegistryObject<Item> ESCUDO_TRIGGER = registerTrigger(TriggerItem.Type.ESCUDO);
    public static final RegistryObject<Item> RADAR_TRIGGER = registerTrigger(TriggerItem.Type.RADAR);
    public static final RegistryObject<Item> CHAMELEON_TRIGGER = registerTrigger(TriggerItem.Type.CHAMELEON);
    public static final RegistryObject<Item> BAGWORM_TRIGGER = registerTrigger(TriggerItem.Type.BAGWORM);
    public static final RegistryObject<Item> GRASSHOPPER_TRIGGER = registerTrigger(TriggerItem.Type.GRASSHOPPER);
    public static final RegistryObject<Item> TELEPORTER_TRIGGER = registerTrigger(TriggerItem.Type.TELEPORTER);
    public static final RegistryObject<Item> GEIST_TRIGGER = registerTrigger(TriggerItem.Type.GEIST);
    public static final RegistryObject<Item> FULL_ARMS_TRIGGER = registerTrigger(TriggerItem.Type.FULL_ARMS);
    public static final RegistryObject<Item> IDATEN_TRIGGER = registerTrigger(TriggerItem.Type.IDATEN);
    /**
     * The field name ends in BLACK_TRIGGER but the type is FUJIN, so the item id is whatever
     * Type.FUJIN.getId() returns.
     */
    public static final RegistryObject<Item> FUJIN_BLACK_TRIGGER = registerTrigger(TriggerItem.Type.FUJIN);
    /**
     * Unlike the neighbouring lines, this type constant itself carries the _BLACK_TRIGGER suffix,
     * and its id comes from that type.
     */
    public static final RegistryObject<Item> YUMA_BLACK_TRIGGER = registerTrigger(TriggerItem.Type.YUMA_BLACK_TRIGGER);
    public static final RegistryObject<Item> AMO_BLACK_TRIGGER = registerTrigger(TriggerItem.Type.AMO_BLACK_TRIGGER);
    public static final RegistryObject<Item> ORGANON_BLACK_TRIGGER = registerTrigger(TriggerItem.Type.ORGANON);
    public static final RegistryObject<Item> ALEKTOR_BLACK_TRIGGER = registerTrigger(TriggerItem.Type.ALEKTOR);
    public static final RegistryObject<Item> SPEIRASKIA_BLACK_TRIGGER = registerTrigger(TriggerItem.Type.SPEIRASKIA);
    /**
     * Last of the 32 trigger entries. Each one must also be added to TRION_ITEM_ENTRIES and to
     * createTriggerItemMap, or isTrionItem and getTriggerItem will not see it.
     */
    public static final RegistryObject<Item> BORBOROS_BLACK_TRIGGER = registerTrigger(TriggerItem.Type.BORBOROS);

    // --- TRION weapon items ---
    public static final RegistryObject<Item> TRION_PISTOL = registerGunnerWeapon("trion_pistol", GunnerWeaponItem.WeaponType.HANDGUN);
    /**
     * Gunner weapons take an explicit id string, unlike triggers, so the id and the WeaponType
     * passed here are set independently.
     */
    public static final RegistryObject<Item> TRION_RIFLE = registerGunnerWeapon("trion_rifle", GunnerWeaponItem.WeaponType.ASSAULT_RIFLE);
    public static final RegistryObject<Item> TRION_SMG = registerGunnerWeapon("trion_smg", GunnerWeaponItem.WeaponType.SMG);
    public static final RegistryObject<Item> TRION_GRENADE_LAUNCHER = registerGunnerWeapon("trion_grenade_launcher", GunnerWeaponItem.WeaponType.GRENADE_LAUNCHER);
    public static final RegistryObject<Item> TRION_MINIGUN = registerGunnerWeapon("trion_minigun", GunnerWeaponItem.WeaponType.MINIGUN);
    public static final RegistryObject<Item> TRION_SHOTGUN = registerGunnerWeapon("trion_shotgun", GunnerWeaponItem.WeaponType.SHOTGUN);

    /**
     * Set.of rejects null elements, so this set must be declared after all 38 fields it lists,
     * which are already assigned in textual order. Set.of also throws on duplicate elements, so
     * listing the same entry twice would fail class loading.
     */
    private static final Set<RegistryObject<?>> TRION_ITEM_ENTRIES = Set.of(
            KOGETSU_TRIGGER,
            SCORPION_TRIGGER,
            RAYGUST_TRIGGER,
            ASTEROID_TRIGGER,
            HOUND_TRIGGER,
            METEOR_TRIGGER,
            VIPER_TRIGGER,
            GIMLET_TRIGGER,
            HORNET_TRIGGER,
            TOMAHAWK_TRIGGER,
            SALAMANDER_TRIGGER,
            COBRA_TRIGGER,
            EGRET_TRIGGER,
            IBIS_TRIGGER,
            LIGHTNING_TRIGGER,
            SHIELD_TRIGGER,
            ESCUDO_TRIGGER,
            RADAR_TRIGGER,
            CHAMELEON_TRIGGER,
            BAGWORM_TRIGGER,
            GRASSHOPPER_TRIGGER,
            TELEPORTER_TRIGGER,
            GEIST_TRIGGER,
            FULL_ARMS_TRIGGER,
            IDATEN_TRIGGER,
            FUJIN_BLACK_TRIGGER,
            YUMA_BLACK_TRIGGER,
            AMO_BLACK_TRIGGER,
            ORGANON_BLACK_TRIGGER,
            ALEKTOR_BLACK_TRIGGER,
            SPEIRASKIA_BLACK_TRIGGER,
            BORBOROS_BLACK_TRIGGER,
            TRION_PISTOL,
            TRION_RIFLE,
            TRION_SMG,
            TRION_GRENADE_LAUNCHER,
            TRION_MINIGUN,
            TRION_SHOTGUN
    );

    /**
     * Placed after the trigger fields on purpose. If this line moved above them,
     * createTriggerItemMap would read unassigned fields and the EnumMap would quietly store nulls.
     */
    private static final Map<TriggerItem.Type, RegistryObject<Item>> TRIGGER_ITEMS = createTriggerItemMap();

    // Upgraded boat items for each boat type
    public static final RegistryObject<Item> UPGRADED_OAK_BOAT = registerUpgradedBoat("upgraded_oak_boat", Boat.Type.OAK);
    /**
     * The upgraded boats are not in TRION_ITEM_ENTRIES, so isTrionItem returns false for them, as
     * it does for the dial bag.
     */
    public static final RegistryObject<Item> UPGRADED_SPRUCE_BOAT = registerUpgradedBoat("upgraded_spruce_boat", Boat.Type.SPRUCE);
    public static final RegistryObject<Item> UPGRADED_BIRCH_BOAT = registerUpgradedBoat("upgraded_birch_boat", Boat.Type.BIRCH);
    public static final RegistryObject<Item> UPGRADED_JUNGLE_BOAT = registerUpgradedBoat("upgraded_jungle_boat", Boat.Type.JUNGLE);
    public static final RegistryObject<Item> UPGRADED_ACACIA_BOAT = registerUpgradedBoat("upgraded_acacia_boat", Boat.Type.ACACIA);
    public static final RegistryObject<Item> UPGRADED_DARK_OAK_BOAT = registerUpgradedBoat("upgraded_dark_oak_boat", Boat.Type.DARK_OAK);

    /**
     * Each boat type gets its own item that wraps the vanilla Boat.Type it was registered with.
     * The item is built lazily like all the others.
     */
    private static RegistryObject<Item> registerUpgradedBoat(String name, Boat.Type type) {
        return ITEMS.register(name, () -> new UpgradedBoatItem(type, new Item.Properties().m_41487_(1)));
    }

    private static RegistryObject<Item> registerTrigger(TriggerItem.Type type) {
        // The choice between SniperTriggerItem and TriggerItem is made inside the supplier, so it
        // uses isSniperTrigger() on the type at registry time.
        return ITEMS.register(type.getId(), () -> type.isSniperTrigger() ? new SniperTriggerItem(type) : new TriggerItem(type));
    }

    private static RegistryObject<Item> registerGunnerWeapon(String id, GunnerWeaponItem.WeaponType weaponType) {
        // Every gunner weapon uses GunnerWeaponItem's own constructor, and only the WeaponType
        // differs between the six entries.
        return ITEMS.register(id, () -> new GunnerWeaponItem(weaponType));
    }

    /**
     * Returns the registered item for a trigger type by looking up its entry and calling get(),
     * then casting to TriggerItem.
     */
    public static TriggerItem getTriggerItem(TriggerItem.Type type) {
        // A type missing from createTriggerItemMap makes TRIGGER_ITEMS.get return null and this
        // line throw. Calling get() before registration has run fails because the entry is not yet
        // filled.
        return (TriggerItem)TRIGGER_ITEMS.get(type).get();
    }

    /**
     * Get the upgraded boat item for a specific vanilla boat type.
     * Types without their own item fall back to the oak variant.
     */
    public static Item getUpgradedBoatItem(Boat.Type type) {
        // Maps a vanilla boat type to its upgraded item. For example, JUNGLE returns
        // UPGRADED_JUNGLE_BOAT.
        return switch (type) {
            case SPRUCE -> UPGRADED_SPRUCE_BOAT.get();
            case BIRCH -> UPGRADED_BIRCH_BOAT.get();
            case JUNGLE -> UPGRADED_JUNGLE_BOAT.get();
            case ACACIA -> UPGRADED_ACACIA_BOAT.get();
            case DARK_OAK -> UPGRADED_DARK_OAK_BOAT.get();
            // OAK, and every Boat.Type not named above, lands here and gets the oak variant.
            default -> UPGRADED_OAK_BOAT.get();
        };
    }

    /**
     * Answers by membership in TRION_ITEM_ENTRIES, so only the 32 triggers and six gunner weapons
     * return true.
     */
    public static boolean isTrionItem(RegistryObject<? extends ItemLike> entry) {
        return TRION_ITEM_ENTRIES.contains(entry);
    }

    /**
     * Must be called with the mod event bus during mod setup. Until then the register is not
     * hooked up, and none of the suppliers above run.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    /**
     * Builds the type-to-entry lookup used by getTriggerItem. An EnumMap keyed by TriggerItem.Type
     * keeps lookups indexed by the enum's ordinal.
     */
    private static Map<TriggerItem.Type, RegistryObject<Item>> createTriggerItemMap() {
        EnumMap<TriggerItem.Type, RegistryObject<Item>> triggerItems = new EnumMap<>(TriggerItem.Type.class);
        triggerItems.put(TriggerItem.Type.KOGETSU, KOGETSU_TRIGGER);
        triggerItems.put(TriggerItem.Type.SCORPION, SCORPION_TRIGGER);
        triggerItems.put(TriggerItem.Type.RAYGUST, RAYGUST_TRIGGER);
        triggerItems.put(TriggerItem.Type.ASTEROID, ASTEROID_TRIGGER);
        triggerItems.put(TriggerItem.Type.HOUND, HOUND_TRIGGER);
        triggerItems.put(TriggerItem.Type.METEOR, METEOR_TRIGGER);
        triggerItems.put(TriggerItem.Type.VIPER, VIPER_TRIGGER);
        triggerItems.put(TriggerItem.Type.GIMLET, GIMLET_TRIGGER);
        triggerItems.put(TriggerItem.Type.HORNET, HORNET_TRIGGER);
        triggerItems.put(TriggerItem.Type.TOMAHAWK, TOMAHAWK_TRIGGER);
        triggerItems.put(TriggerItem.Type.SALAMANDER, SALAMANDER_TRIGGER);
        triggerItems.put(TriggerItem.Type.COBRA, COBRA_TRIGGER);
        triggerItems.put(TriggerItem.Type.EGRET, EGRET_TRIGGER);
        triggerItems.put(TriggerItem.Type.IBIS, IBIS_TRIGGER);
        triggerItems.put(TriggerItem.Type.LIGHTNING, LIGHTNING_TRIGGER);
        triggerItems.put(TriggerItem.Type.SHIELD, SHIELD_TRIGGER);
        triggerItems.put(TriggerItem.Type.ESCUDO, ESCUDO_TRIGGER);
        triggerItems.put(TriggerItem.Type.RADAR, RADAR_TRIGGER);
        triggerItems.put(TriggerItem.Type.CHAMELEON, CHAMELEON_TRIGGER);
        triggerItems.put(TriggerItem.Type.BAGWORM, BAGWORM_TRIGGER);
        triggerItems.put(TriggerItem.Type.GRASSHOPPER, GRASSHOPPER_TRIGGER);
        triggerItems.put(TriggerItem.Type.TELEPORTER, TELEPORTER_TRIGGER);
        triggerItems.put(TriggerItem.Type.GEIST, GEIST_TRIGGER);
        triggerItems.put(TriggerItem.Type.FULL_ARMS, FULL_ARMS_TRIGGER);
        triggerItems.put(TriggerItem.Type.IDATEN, IDATEN_TRIGGER);
        // The key is Type.FUJIN while the value is the field named FUJIN_BLACK_TRIGGER, matching
        // how that field was registered above.
        triggerItems.put(TriggerItem.Type.FUJIN, FUJIN_BLACK_TRIGGER);
        triggerItems.put(TriggerItem.Type.YUMA_BLACK_TRIGGER, YUMA_BLACK_TRIGGER);
        triggerItems.put(TriggerItem.Type.AMO_BLACK_TRIGGER, AMO_BLACK_TRIGGER);
        triggerItems.put(TriggerItem.Type.ORGANON, ORGANON_BLACK_TRIGGER);
        triggerItems.put(TriggerItem.Type.ALEKTOR, ALEKTOR_BLACK_TRIGGER);
        triggerItems.put(TriggerItem.Type.SPEIRASKIA, SPEIRASKIA_BLACK_TRIGGER);
        triggerItems.put(TriggerItem.Type.BORBOROS, BORBOROS_BLACK_TRIGGER);
        // The map holds exactly the 32 pairs put above. A trigger type added to the enum but not
        // listed here is absent from the map.
        return triggerItems;
    }
}
