/*
 * Declares every entity type and spawn egg of the fightingstyles namespace and gives the trainer
 * mobs their attributes. Each entity type sits in the ENTITIES deferred register as a supplier
 * around EntityType.Builder, and each spawn egg sits in SPAWN_EGGS. Nothing is built until
 * register(IEventBus) attaches both registers to a bus and Forge fires its registry events. The
 * spawn eggs hold the trainer RegistryObjects rather than the built types, so they depend on the
 * entity entries without resolving them early. Only the four CREATURE trainers get attributes, in
 * onEntityAttributeCreation, which Forge runs once the registries are filled.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.entities.ColossalTentacleEntity;
import coms.fightingstyles.entities.FlameBeamEntity;
import coms.fightingstyles.entities.PunchingArmEntity;
import coms.fightingstyles.entities.TentacleArmEntity;
import coms.fightingstyles.entities.TrionBeamEntity;
import coms.fightingstyles.entities.TrionShieldEntity;
import coms.fightingstyles.entities.mobs.quests.givers.DialTrainerEntity;
import coms.fightingstyles.entities.mobs.quests.givers.EightArmTrainerEntity;
import coms.fightingstyles.entities.mobs.quests.givers.ShipwrightBuilderTrainerEntity;
import coms.fightingstyles.entities.mobs.quests.givers.ShipwrightCombatTrainerEntity;
import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;
import coms.fightingstyles.entities.projectiles.PhantomFistProjectile;
import coms.fightingstyles.entities.projectiles.ShipwrightBlockProjectile;
import coms.fightingstyles.entities.projectiles.TrionBulletProjectile;
import coms.fightingstyles.entities.projectiles.TrionHoundProjectile;
import coms.fightingstyles.entities.projectiles.TrionMeteorProjectile;
import coms.fightingstyles.entities.projectiles.TrionSalamanderProjectile;
import coms.fightingstyles.entities.projectiles.TrionTomahawkProjectile;
import coms.fightingstyles.entities.projectiles.TrionViperProjectile;
import coms.fightingstyles.entities.sideeffects.SideEffectPulseEntity;
import coms.fightingstyles.entities.sideeffects.SideEffectSplineEntity;
import coms.fightingstyles.entities.sideeffects.SideEffectVeilEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

/**
 * Subscribes the static onEntityAttributeCreation to the MOD event bus for the fightingstyles mod
 * id. That is the bus that carries EntityAttributeCreationEvent.
 */
@Mod.EventBusSubscriber(modid = "fightingstyles", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities
{
    /**
     * Every entity below is registered under the fightingstyles namespace. Each entry stays a lazy
     * supplier until this register is attached to a bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "fightingstyles");
    /**
     * Holds the spawn egg items in a separate item register with the same namespace. It has to be
     * attached to the bus alongside ENTITIES.
     */
    public static final DeferredRegister<Item> SPAWN_EGGS = DeferredRegister.create(ForgeRegistries.ITEMS, "fightingstyles");

    /**
     * All four trainers use the same builder arguments: CREATURE, the 0.6 and 1.95 pair, and 10.
     * The id passed to register matches the string in the final builder call, so a rename must
     * change both.
     */
    public static final RegistryObject<EntityType<DialTrainerEntity>> DIAL_TRAINER = ENTITIES.register("dial_trainer",
            () -> EntityType.Builder.m_20704_(DialTrainerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("dial_trainer"));

    public static final RegistryObject<EntityType<EightArmTrainerEntity>> EIGHT_ARM_TRAINER = ENTITIES.register("eight_arm_trainer",
            () -> EntityType.Builder.m_20704_(EightArmTrainerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("eight_arm_trainer"));

    /**
     * Of the two shipwright trainers, this one and SHIPWRIGHT_COMBAT_TRAINER differ only in their
     * entity class and id.
     */
    public static final RegistryObject<EntityType<ShipwrightBuilderTrainerEntity>> SHIPWRIGHT_BUILDER_TRAINER = ENTITIES.register("shipwright_builder_trainer",
            () -> EntityType.Builder.m_20704_(ShipwrightBuilderTrainerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("shipwright_builder_trainer"));

    public static final RegistryObject<EntityType<ShipwrightCombatTrainerEntity>> SHIPWRIGHT_COMBAT_TRAINER = ENTITIES.register("shipwright_combat_trainer",
            () -> EntityType.Builder.m_20704_(ShipwrightCombatTrainerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("shipwright_combat_trainer"));

    /**
     * From here on, every type is MISC and passes 64 and 1 to the builder. None of them appears in
     * the attribute event below.
     */
    public static final RegistryObject<EntityType<ShipwrightBlockProjectile>> SHIPWRIGHT_BLOCK_PROJECTILE = ENTITIES.register("shipwright_block_projectile",
            () -> EntityType.Builder.<ShipwrightBlockProjectile>m_20704_(ShipwrightBlockProjectile::new, MobCategory.MISC)
                    .m_20699_(0.75F, 0.75F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("shipwright_block_projectile"));

    /**
     * Its 4.0 by 1.0 pair is the only unequal one among the projectiles. Every other projectile
     * passes two equal values.
     */
    public static final RegistryObject<EntityType<AxeSlashProjectile>> AXE_SLASH_PROJECTILE = ENTITIES.register("axe_slash_projectile",
            () -> EntityType.Builder.<AxeSlashProjectile>m_20704_(AxeSlashProjectile::new, MobCategory.MISC)
                    .m_20699_(4.0F, 1.0F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("axe_slash_projectile"));

    public static final RegistryObject<EntityType<PhantomFistProjectile>> PHANTOM_FIST_PROJECTILE = ENTITIES.register("phantom_fist_projectile",
            () -> EntityType.Builder.<PhantomFistProjectile>m_20704_(PhantomFistProjectile::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("phantom_fist_projectile"));

    // Octo Arms Entities
    public static final RegistryObject<EntityType<TentacleArmEntity>> TENTACLE_ARM = ENTITIES.register("tentacle_arm",
            () -> EntityType.Builder.<TentacleArmEntity>m_20704_(TentacleArmEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("tentacle_arm"));

    /**
     * Uses the same 0.5 pair and builder arguments as TENTACLE_ARM just above.
     */
    public static final RegistryObject<EntityType<PunchingArmEntity>> PUNCHING_ARM = ENTITIES.register("punching_arm",
            () -> EntityType.Builder.<PunchingArmEntity>m_20704_(PunchingArmEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("punching_arm"));

    /**
     * This is the only type in the file that passes 128 instead of 64 to the second builder call.
     * Its pair is 2.0 and 2.0.
     */
    public static final RegistryObject<EntityType<ColossalTentacleEntity>> COLOSSAL_TENTACLE = ENTITIES.register("colossal_tentacle",
            () -> EntityType.Builder.<ColossalTentacleEntity>m_20704_(ColossalTentacleEntity::new, MobCategory.MISC)
                    .m_20699_(2.0F, 2.0F)
                    .m_20702_(128)
                    .m_20717_(1)
                    .m_20712_("colossal_tentacle"));

    /**
     * Uses the same arguments as PHANTOM_FIST_PROJECTILE apart from its class and id.
     */
    public static final RegistryObject<EntityType<FlameBeamEntity>> FLAME_BEAM = ENTITIES.register("flame_beam",
            () -> EntityType.Builder.<FlameBeamEntity>m_20704_(FlameBeamEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("flame_beam"));

    /**
     * At 0.1 by 0.1, this has the smallest pair in the file.
     */
    public static final RegistryObject<EntityType<TrionBeamEntity>> TRION_BEAM = ENTITIES.register("trion_beam",
            () -> EntityType.Builder.<TrionBeamEntity>m_20704_(TrionBeamEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_beam"));

    /**
     * The trion bullet, hound and viper share the 0.4 pair. The meteor uses 0.45, and the tomahawk
     * and salamander use 0.42.
     */
    public static final RegistryObject<EntityType<TrionBulletProjectile>> TRION_BULLET = ENTITIES.register("trion_bullet",
            () -> EntityType.Builder.<TrionBulletProjectile>m_20704_(TrionBulletProjectile::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_bullet"));

    public static final RegistryObject<EntityType<TrionHoundProjectile>> TRION_HOUND = ENTITIES.register("trion_hound",
            () -> EntityType.Builder.<TrionHoundProjectile>m_20704_(TrionHoundProjectile::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_hound"));

    public static final RegistryObject<EntityType<TrionViperProjectile>> TRION_VIPER = ENTITIES.register("trion_viper",
            () -> EntityType.Builder.<TrionViperProjectile>m_20704_(TrionViperProjectile::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_viper"));

    public static final RegistryObject<EntityType<TrionMeteorProjectile>> TRION_METEOR = ENTITIES.register("trion_meteor",
            () -> EntityType.Builder.<TrionMeteorProjectile>m_20704_(TrionMeteorProjectile::new, MobCategory.MISC)
                    .m_20699_(0.45F, 0.45F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_meteor"));

    public static final RegistryObject<EntityType<TrionTomahawkProjectile>> TRION_TOMAHAWK = ENTITIES.register("trion_tomahawk",
            () -> EntityType.Builder.<TrionTomahawkProjectile>m_20704_(TrionTomahawkProjectile::new, MobCategory.MISC)
                    .m_20699_(0.42F, 0.42F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_tomahawk"));

    public static final RegistryObject<EntityType<TrionSalamanderProjectile>> TRION_SALAMANDER = ENTITIES.register("trion_salamander",
            () -> EntityType.Builder.<TrionSalamanderProjectile>m_20704_(TrionSalamanderProjectile::new, MobCategory.MISC)
                    .m_20699_(0.42F, 0.42F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_salamander"));

    /**
     * Of all the types here, only this one adds the extra no-argument m_20719_() call before its
     * pair of 2.8 and 2.8.
     */
    public static final RegistryObject<EntityType<TrionShieldEntity>> TRION_SHIELD = ENTITIES.register("trion_shield",
            () -> EntityType.Builder.<TrionShieldEntity>m_20704_(TrionShieldEntity::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(2.8F, 2.8F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("trion_shield"));

    /**
     * The three side-effect types are MISC like the projectiles. They use larger pairs: 2.5, 3.0,
     * and 2.5 by 3.0.
     */
    public static final RegistryObject<EntityType<SideEffectPulseEntity>> SIDE_EFFECT_PULSE = ENTITIES.register("side_effect_pulse",
            () -> EntityType.Builder.<SideEffectPulseEntity>m_20704_(SideEffectPulseEntity::new, MobCategory.MISC)
                    .m_20699_(2.5F, 2.5F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("side_effect_pulse"));

    public static final RegistryObject<EntityType<SideEffectSplineEntity>> SIDE_EFFECT_SPLINE = ENTITIES.register("side_effect_spline",
            () -> EntityType.Builder.<SideEffectSplineEntity>m_20704_(SideEffectSplineEntity::new, MobCategory.MISC)
                    .m_20699_(3.0F, 3.0F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("side_effect_spline"));

    /**
     * Besides AXE_SLASH_PROJECTILE, this is the only entity whose two pair values differ.
     */
    public static final RegistryObject<EntityType<SideEffectVeilEntity>> SIDE_EFFECT_VEIL = ENTITIES.register("side_effect_veil",
            () -> EntityType.Builder.<SideEffectVeilEntity>m_20704_(SideEffectVeilEntity::new, MobCategory.MISC)
                    .m_20699_(2.5F, 3.0F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("side_effect_veil"));

    /**
     * The egg receives the DIAL_TRAINER RegistryObject itself instead of its get(), so the entity
     * type is looked up only when the egg needs it. Each hex string goes through
     * WyHelper.hexToRGB, and getRGB turns the result into the packed int that ForgeSpawnEggItem
     * takes as its base and spot colour.
     */
    public static final RegistryObject<ForgeSpawnEggItem> DIAL_TRAINER_SPAWN_EGG = SPAWN_EGGS.register("dial_trainer_spawn_egg",
            () -> new ForgeSpawnEggItem(DIAL_TRAINER, WyHelper.hexToRGB("#fbbf4c").getRGB(), WyHelper.hexToRGB("#F7F7F7").getRGB(), new Item.Properties()));

    public static final RegistryObject<ForgeSpawnEggItem> EIGHT_ARM_TRAINER_SPAWN_EGG = SPAWN_EGGS.register("eight_arm_trainer_spawn_egg",
            () -> new ForgeSpawnEggItem(EIGHT_ARM_TRAINER, WyHelper.hexToRGB("#ff69b4").getRGB(), WyHelper.hexToRGB("#4169e1").getRGB(), new Item.Properties()));

    /**
     * Follows the same pattern as the dial egg: the trainer RegistryObject, two hex colours
     * converted to packed ints, and default item properties.
     */
    public static final RegistryObject<ForgeSpawnEggItem> SHIPWRIGHT_BUILDER_TRAINER_SPAWN_EGG = SPAWN_EGGS.register("shipwright_builder_trainer_spawn_egg",
            () -> new ForgeSpawnEggItem(SHIPWRIGHT_BUILDER_TRAINER, WyHelper.hexToRGB("#8B4513").getRGB(), WyHelper.hexToRGB("#4682B4").getRGB(), new Item.Properties()));

    public static final RegistryObject<ForgeSpawnEggItem> SHIPWRIGHT_COMBAT_TRAINER_SPAWN_EGG = SPAWN_EGGS.register("shipwright_combat_trainer_spawn_egg",
            () -> new ForgeSpawnEggItem(SHIPWRIGHT_COMBAT_TRAINER, WyHelper.hexToRGB("#708090").getRGB(), WyHelper.hexToRGB("#B22222").getRGB(), new Item.Properties()));

    /**
     * Attaches both deferred registers to the given bus. Until this runs, no entry in this class
     * is registered, and any get() on the RegistryObjects above fails.
     */
    public static void register(IEventBus eventBus)
    {
        ENTITIES.register(eventBus);
        SPAWN_EGGS.register(eventBus);
    }

    /**
     * Forge posts this event after entity types are registered, which is why each
     * RegistryObject.get() below can resolve. Only the four trainer types are given attributes.
     */
    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event)
    {
        // Each trainer class supplies its own attribute builder through createAttributes. The
        // trailing m_22265_() result is what event.put stores for that entity type.
        event.put(DIAL_TRAINER.get(), DialTrainerEntity.createAttributes().m_22265_());
        event.put(EIGHT_ARM_TRAINER.get(), EightArmTrainerEntity.createAttributes().m_22265_());
        event.put(SHIPWRIGHT_BUILDER_TRAINER.get(), ShipwrightBuilderTrainerEntity.createAttributes().m_22265_());
        event.put(SHIPWRIGHT_COMBAT_TRAINER.get(), ShipwrightCombatTrainerEntity.createAttributes().m_22265_());
    }
}
