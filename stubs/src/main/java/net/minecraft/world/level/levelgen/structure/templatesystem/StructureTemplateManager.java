// Stand-in for Minecraft's StructureTemplateManager: not the real class; only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The templates by name: the ones in use, and the saved copies (kept in memory, standing for the files). */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> inUse = new HashMap<>();
    private final Map<ResourceLocation, StructureTemplate> saved = new HashMap<>();

    public StructureTemplateManager() {
    }

    /** getOrCreate */
    public StructureTemplate m_230359_(ResourceLocation id) {
        return m_230407_(id).orElseGet(() -> {
            StructureTemplate template = new StructureTemplate();
            inUse.put(id, template);
            return template;
        });
    }

    /** get: the template in use, else a saved one */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        StructureTemplate template = inUse.get(id);
        // Only saved copies are found here; Minecraft also loads templates from the generated
        // folder and from data resources.
        if (template == null && saved.containsKey(id)) {
            template = new StructureTemplate(saved.get(id));
            inUse.put(id, template);
        }
        return Optional.ofNullable(template);
    }

    /** save: keeps a copy of the template in use; false when there is none */
    public boolean m_230416_(ResourceLocation id) {
        StructureTemplate template = inUse.get(id);
        if (template == null) {
            return false;
        }
        saved.put(id, new StructureTemplate(template));
        return true;
    }
}
