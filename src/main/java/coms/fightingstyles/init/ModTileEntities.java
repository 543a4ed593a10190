/*
 * Declares the mod's block entity types through a Forge DeferredRegister. The register hands the
 * types to the game only when the block entity registry event fires, on the bus that register
 * attaches it to. One type serves all eight golden dial blocks, and another serves the shipwright
 * marker block.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.tileentity.GoldenDialTileEntity;
import coms.fightingstyles.tileentity.ShipwrightMarkerTileEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModTileEntities {

    public static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "fightingstyles");

    /**
     * The supplier calls each ModBlocks entry's get() only when the type is built, so those blocks
     * must already be registered by then. A new golden dial block must also be added to this
     * argument list, or this shared type will not count it as a valid block.
     */
    public static final RegistryObject<BlockEntityType<GoldenDialTileEntity>> GOLDEN_DIAL = TILE_ENTITIES.register("golden_dial", () ->
            BlockEntityType.Builder.m_155273_(
                    GoldenDialTileEntity::new,
                    ModBlocks.GOLDEN_FLAME_DIAL.get(),
                    ModBlocks.GOLDEN_AXE_DIAL.get(),
                    ModBlocks.GOLDEN_IMPACT_DIAL.get(),
                    ModBlocks.GOLDEN_FLASH_DIAL.get(),
                    ModBlocks.GOLDEN_BREATH_DIAL.get(),
                    ModBlocks.GOLDEN_EISEN_DIAL.get(),
                    ModBlocks.GOLDEN_MILKY_DIAL.get(),
                    ModBlocks.GOLDEN_REJECT_DIAL.get()
            ).m_58966_(null)
    );

    public static final RegistryObject<BlockEntityType<ShipwrightMarkerTileEntity>> SHIPWRIGHT_MARKER = TILE_ENTITIES.register("shipwright_marker", () ->
            BlockEntityType.Builder.m_155273_(
                    ShipwrightMarkerTileEntity::new,
                    ModBlocks.SHIPWRIGHT_MARKER.get()
            ).m_58966_(null)
    );

    public static void register(IEventBus bus) {
        TILE_ENTITIES.register(bus);
    }
}
