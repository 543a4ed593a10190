// Stand-in for Minecraft's StructureProcessor: not the real class; only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;

/** Changes or drops each block of a template as it is placed. */
public abstract class StructureProcessor {
    /** the block to place instead of info, or null to place nothing there */
    @Nullable
    public abstract StructureTemplate.StructureBlockInfo process(StructureTemplate.StructureBlockInfo info);
}
