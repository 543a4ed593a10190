/*
 * Passes name registration through to the imported ModRegistry, and saves or places block-region
 * templates through the level's structure template manager. Templates are keyed under the
 * mineminenomi namespace and stamped with the fightingstyles author. Both structure methods return
 * false without acting when level.f_46443_ is set.
 */
package coms.fightingstyles.compat;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public final class MmnmCompat {
    private static final String TEMPLATE_NAMESPACE = "mineminenomi";
    private static final String TEMPLATE_AUTHOR = "fightingstyles";

    private MmnmCompat() {
    }

    /**
     * Passes straight through to ModRegistry.registerName. registerTextComponent wraps the key
     * this returns in a translatable component.
     */
    public static String registerName(String key, String localizedName) {
        return ModRegistry.registerName(key, localizedName);
    }

    public static Component registerTextComponent(String key, String localizedName) {
        return Component.m_237115_(registerName(key, localizedName));
    }

    /**
     * Captures the region that starts at origin and has the given size into the named template,
     * leaving out the one block chosen by resolveIgnoredBlock. It then stamps the author and
     * returns whatever the save call returns.
     */
    public static boolean saveNBTStructure(ServerLevel level, String name, BlockPos origin, BlockPos size, List<Block> toIgnore) {
        if (level.f_46443_) {
            return false;
        }

        ResourceLocation templateId = new ResourceLocation(TEMPLATE_NAMESPACE, name);
        StructureTemplateManager structureManager = level.m_215082_();
        StructureTemplate template = structureManager.m_230359_(templateId);
        template.m_163802_(level, origin, size, false, resolveIgnoredBlock(toIgnore));
        template.m_74612_(TEMPLATE_AUTHOR);
        return structureManager.m_230416_(templateId);
    }

    public static boolean loadNBTStructure(ServerLevel level, String name, BlockPos origin) {
        if (level.f_46443_) {
            return false;
        }

        ResourceLocation templateId = new ResourceLocation(TEMPLATE_NAMESPACE, name);
        // A missing template maps to false. Otherwise the template is placed at origin with no
        // mirror or rotation, one ignore processor, and a random source seeded from
        // Util.m_137550_(), using placement flag 2.
        return level.m_215082_().m_230407_(templateId).map(template -> {
            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .m_74377_(Mirror.NONE)
                    .m_74379_(Rotation.NONE)
                    .m_74392_(true)
                    .m_74394_()
                    .m_74383_(BlockIgnoreProcessor.f_74048_)
                    .m_230324_(RandomSource.m_216335_(Util.m_137550_()));

            return template.m_230328_(level, origin, origin, settings, RandomSource.m_216335_(Util.m_137550_()), 2);
        }).orElse(false);
    }

    // Only the first listed block is ignored when capturing the structure.
    private static Block resolveIgnoredBlock(List<Block> toIgnore) {
        // A null or empty list falls back to Blocks.f_50454_, so the capture call always receives
        // a block.
        if (toIgnore == null || toIgnore.isEmpty()) {
            return Blocks.f_50454_;
        }

        return toIgnore.get(0);
    }
}
