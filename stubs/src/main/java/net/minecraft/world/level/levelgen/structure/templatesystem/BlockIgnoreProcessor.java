// Stand-in for Minecraft's BlockIgnoreProcessor: not the real class; only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Places nothing where the template holds one of the given blocks. */
public class BlockIgnoreProcessor extends StructureProcessor {
    /** skips the template's air and its capture-skip block, so placing keeps what stands there */
    public static final BlockIgnoreProcessor f_74048_ = new BlockIgnoreProcessor(List.of(Blocks.f_50016_, Blocks.f_50454_));

    private final List<Block> toIgnore;

    public BlockIgnoreProcessor(List<Block> toIgnore) {
        this.toIgnore = List.copyOf(toIgnore);
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo process(StructureTemplate.StructureBlockInfo info) {
        return toIgnore.contains(info.state().m_60734_()) ? null : info;
    }
}
