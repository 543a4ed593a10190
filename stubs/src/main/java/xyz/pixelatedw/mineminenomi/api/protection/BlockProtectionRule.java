// Stand-in for Mine-Mine no Mi's BlockProtectionRule: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

/** Which existing blocks an ability may replace. */
public class BlockProtectionRule
{
	private final Predicate<BlockState> replaceable;

	public BlockProtectionRule(Predicate<BlockState> replaceable)
	{
		this.replaceable = replaceable;
	}

	/** True when a block in this state may be replaced. */
	public boolean canReplace(BlockState state)
	{
		return this.replaceable.test(state);
	}
}
