// Stand-in for Minecraft's BlockPlaceContext: not the real class; only the members this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** A use on a block that places a block: at the clicked block when it holds air, else next to the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.m_43723_(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getClickedPos();
        // Only air is replaced; Minecraft also replaces tall grass.
        this.placePos = getLevel().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(context.getClickedFace());
    }

    /** The position where the block goes. */
    @Override
    public BlockPos getClickedPos() {
        return placePos;
    }
}
