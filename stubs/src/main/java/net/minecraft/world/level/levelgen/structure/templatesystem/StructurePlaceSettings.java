// Stand-in for Minecraft's StructurePlaceSettings: not the real class; only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * Holds mirror, rotation and processors for placing a structure template.
 */
public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings() {
    }

    /** setMirror */
    public StructurePlaceSettings m_74377_(Mirror mirror) {
        this.mirror = mirror;
        return this;
    }

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        // The flag is ignored in this stub, unlike Minecraft, which stores it.
        return this;
    }

    /** clearProcessors */
    public StructurePlaceSettings m_74394_() {
        this.processors.clear();
        return this;
    }

    /** addProcessor */
    public StructurePlaceSettings m_74383_(StructureProcessor processor) {
        this.processors.add(processor);
        return this;
    }

    /** setRandom */
    public StructurePlaceSettings m_230324_(@Nullable RandomSource random) {
        // The random source is ignored in this stub, unlike Minecraft, which stores it.
        return this;
    }

    public Mirror getMirror() {
        return mirror;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public List<StructureProcessor> getProcessors() {
        return processors;
    }
}
