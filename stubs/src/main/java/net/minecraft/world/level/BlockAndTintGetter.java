// Stand-in for Minecraft's BlockAndTintGetter: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    /** canSeeSky: nothing but air above pos */
    boolean m_45527_(BlockPos pos);
}
