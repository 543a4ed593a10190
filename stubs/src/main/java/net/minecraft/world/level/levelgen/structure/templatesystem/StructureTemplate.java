// Stand-in for Minecraft's StructureTemplate: not the real class; only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A box of block states (with their block entities' data) copied from a level, kept by relative position. */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.f_123288_;
    private String author = "?";

    public StructureTemplate() {
    }

    /** a copy of another template */
    StructureTemplate(StructureTemplate other) {
        this.blocks.addAll(other.blocks);
        this.size = other.size;
        this.author = other.author;
    }

    /** fillFromWorld: copies every block of the box at origin of that size, but the ignored block */
    public void m_163802_(Level level, BlockPos origin, Vec3i size, boolean withEntities, @Nullable Block toIgnore) {
        // withEntities is ignored here; Minecraft also copies the entities in the box when it is
        // true.
        if (size.m_123341_() < 1 || size.m_123342_() < 1 || size.m_123343_() < 1) {
            return;
        }
        this.blocks.clear();
        this.size = size;
        for (int y = 0; y < size.m_123342_(); y++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                for (int x = 0; x < size.m_123341_(); x++) {
                    BlockPos at = origin.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(at);
                    if (toIgnore != null && state.m_60713_(toIgnore)) {
                        continue;
                    }
                    BlockEntity blockEntity = level.m_7702_(at);
                    CompoundTag data = blockEntity != null ? blockEntity.m_187482_() : null;
                    this.blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), state, data));
                }
            }
        }
    }

    /** placeInWorld: sets the blocks back at pos (through the settings' processors, mirror and rotation) */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (this.blocks.isEmpty()) {
            return false;
        }
        for (StructureBlockInfo original : this.blocks) {
            StructureBlockInfo info = original;
            for (StructureProcessor processor : settings.getProcessors()) {
                info = processor.process(info);
                if (info == null) {
                    break;
                }
            }
            if (info == null) {
                continue;
            }
            BlockPos at = pos.m_121955_(transform(info.pos(), settings.getMirror(), settings.getRotation()));
            level.m_7731_(at, info.state(), flags);
            if (info.nbt() != null) {
                BlockEntity blockEntity = level.m_7702_(at);
                if (blockEntity != null) {
                    blockEntity.m_142466_(info.nbt().m_6426_());
                }
            }
        }
        return true;
    }

    /**
     * Turns about the relative origin only; Minecraft turns about the rotation pivot of the
     * settings.
     */
    private static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (mirror == Mirror.LEFT_RIGHT) {
            z = -z;
        } else if (mirror == Mirror.FRONT_BACK) {
            x = -x;
        }
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
            default -> new BlockPos(x, y, z);
        };
    }

    /** setAuthor */
    public void m_74612_(String author) {
        this.author = author;
    }

    /** One block of a template: its position relative to the origin, its state, its block entity's data. */
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
