// Stand-in for Mine-Mine no Mi's NuWorld: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

/** Block placing by abilities, within a protection rule. */
public class NuWorld
{
	/** Sets the block at pos in the entity's level when the rule lets the block there be replaced; true when set. */
	public static boolean setBlockState(Entity entity, BlockPos pos, BlockState state, int flags, BlockProtectionRule rule)
	{
		Level level = entity.m_9236_();
		if (level == null || level.f_46443_)
			return false;
		BlockState current = level.m_8055_(pos);
		if (!rule.canReplace(current))
			return false;
		return level.m_7731_(pos, state, flags);
	}
}
