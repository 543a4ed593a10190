/*
 * Places thin marker posts that pair up two at a time to mark out a box-shaped area, keeping the
 * pairing in each marker's ShipwrightMarkerTileEntity. Using an unlinked marker scans the cube
 * around it for another unlinked marker and links both to each other. Using a linked marker
 * reports the area size, and sneak-using it clears the link on both sides. When the block is
 * replaced by a different block, the partner is unlinked so it does not keep pointing at a removed
 * marker.
 */
package coms.fightingstyles.blocks;

import coms.fightingstyles.tileentity.ShipwrightMarkerTileEntity;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShipwrightMarkerBlock extends Block implements EntityBlock {

    /**
     * Added to the state definition in m_7926_ and defaulted to false in the constructor; the
     * per-state lambda in the properties maps it to 10 when true and 5 when false.
     */
    public static final BooleanProperty LINKED = BooleanProperty.m_61465_("linked");
    
    // Outline covers only the center post of the block
    private static final VoxelShape SHAPE = Block.m_49796_(4, 0, 4, 12, 16, 12);

    public ShipwrightMarkerBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(0.5F).m_60918_(SoundType.f_56736_).m_60955_()
                .m_60953_(state -> state.m_61143_(LINKED) ? 10 : 5));
        // Relies on LINKED having been added by m_7926_ when the superclass built the state
        // definition.
        m_49959_(this.f_49792_.m_61090_().m_61124_(LINKED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LINKED);
    }

    /**
     * Only the outline uses SHAPE; the collision shape below is empty.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_(); // No collision - walk through markers
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ShipwrightMarkerTileEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, 
            InteractionHand hand, BlockHitResult hit) {
        // Returns SUCCESS at once when world.f_46443_ is set, so linking, unlinking and messages
        // happen only on the other path.
        if (world.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity te = world.m_7702_(pos);
        // PASS lets other handling proceed when no marker tile entity is present.
        if (!(te instanceof ShipwrightMarkerTileEntity marker)) {
            return InteractionResult.PASS;
        }

        // Sneak + click to unlink
        if (player.m_6144_()) {
            // Sneak-using an unlinked marker does nothing but still returns SUCCESS.
            if (marker.hasLinkedMarker()) {
                BlockPos linkedPos = marker.getLinkedMarkerPos();
                // This side is cleared first; the partner is cleared only if a marker tile entity
                // still exists at the saved position.
                marker.unlinkMarker();
                
                // Also unlink the other marker
                BlockEntity otherTe = world.m_7702_(linkedPos);
                if (otherTe instanceof ShipwrightMarkerTileEntity) {
                    ((ShipwrightMarkerTileEntity)otherTe).unlinkMarker();
                }
                
                player.m_5661_(Component.m_237113_(ChatFormatting.YELLOW + "Markers unlinked"), true);
            }
            return InteractionResult.SUCCESS;
        }

        // If not linked, try to link with nearby marker
        if (!marker.hasLinkedMarker()) {
            // The range of 50 means up to 101 x 101 x 101 = 1,030,301 positions per use. The first
            // match in loop order wins, which is the lowest x offset, not the nearest marker.
            BlockPos otherMarkerPos = findUnlinkedMarker(world, pos, 50);
            if (otherMarkerPos != null) {
                BlockEntity otherTe = world.m_7702_(otherMarkerPos);
                // Both sides are linked to each other, so either marker can later report or clear
                // the pair.
                if (otherTe instanceof ShipwrightMarkerTileEntity otherMarker) {
                    marker.linkToMarker(otherMarkerPos);
                    otherMarker.linkToMarker(pos);
                    
                    // Calculate area size for feedback
                    int sizeX = Math.abs(pos.m_123341_() - otherMarkerPos.m_123341_()) + 1;
                    int sizeY = Math.abs(pos.m_123342_() - otherMarkerPos.m_123342_()) + 1;
                    int sizeZ = Math.abs(pos.m_123343_() - otherMarkerPos.m_123343_()) + 1;
                    
                    player.m_5661_(Component.m_237113_(ChatFormatting.GREEN + 
                        "Markers linked! Area: " + sizeX + "x" + sizeY + "x" + sizeZ), true);
                }
            } else {
                player.m_5661_(Component.m_237113_(ChatFormatting.GRAY + 
                    "Place another marker and click to link them"), true);
            }
        } else {
            // Already linked, show current area
            BlockPos linkedPos = marker.getLinkedMarkerPos();
            int sizeX = Math.abs(pos.m_123341_() - linkedPos.m_123341_()) + 1;
            int sizeY = Math.abs(pos.m_123342_() - linkedPos.m_123342_()) + 1;
            int sizeZ = Math.abs(pos.m_123343_() - linkedPos.m_123343_()) + 1;
            
            player.m_5661_(Component.m_237113_(ChatFormatting.AQUA + 
                "Linked area: " + sizeX + "x" + sizeY + "x" + sizeZ + " (Sneak+click to unlink)"), true);
        }

        return InteractionResult.SUCCESS;
    }

    @Nullable
    private BlockPos findUnlinkedMarker(Level world, BlockPos excludePos, int range) {
        // Search the surrounding cube for an unlinked marker
        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    BlockPos checkPos = excludePos.m_7918_(x, y, z);
                    // Without this skip, the clicking marker, which is itself unlinked, would
                    // match at offset zero.
                    if (checkPos.equals(excludePos)) continue;
                    
                    BlockState state = world.m_8055_(checkPos);
                    // The cheap block type check comes before the tile entity lookup.
                    if (state.m_60734_() instanceof ShipwrightMarkerBlock) {
                        BlockEntity te = world.m_7702_(checkPos);
                        if (te instanceof ShipwrightMarkerTileEntity marker) {
                            if (!marker.hasLinkedMarker()) {
                                return checkPos;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block counts; a new state of this same block leaves the
        // link alone.
        if (!state.m_60713_(newState.m_60734_())) {
            // Block was replaced, unlink the partner marker
            BlockEntity te = world.m_7702_(pos);
            // Only the partner is cleared here; this marker's own tile entity goes away with the
            // block.
            if (te instanceof ShipwrightMarkerTileEntity marker && marker.hasLinkedMarker()) {
                BlockPos linkedPos = marker.getLinkedMarkerPos();
                BlockEntity otherTe = world.m_7702_(linkedPos);
                if (otherTe instanceof ShipwrightMarkerTileEntity) {
                    ((ShipwrightMarkerTileEntity)otherTe).unlinkMarker();
                }
            }
        }
        // The partner lookup happens before the superclass call, so this position's tile entity is
        // read while still in place.
        super.m_6810_(state, world, pos, newState, isMoving);
    }
}
