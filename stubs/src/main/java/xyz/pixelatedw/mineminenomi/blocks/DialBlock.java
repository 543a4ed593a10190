// Stand-in for Mine-Mine no Mi's DialBlock: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A dial shell placed as a block. */
public class DialBlock extends Block
{
	public DialBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
	}

	public DialBlock()
	{
		this(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60955_());
	}
}
