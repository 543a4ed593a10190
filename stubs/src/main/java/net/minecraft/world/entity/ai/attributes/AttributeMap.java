// Stand-in for Minecraft's AttributeMap: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/** The attributes of one entity. An attribute its type did not list is added with its default value when asked for. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Attribute a : supplier.attributes()) {
            attributes.put(a, supplier.m_22250_(a));
        }
    }

    /** getInstance */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        if (attribute == null) {
            return null;
        }
        // Unlisted attributes get a default here; Minecraft returns null.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        return m_22146_(attribute).m_22135_();
    }

    public Collection<AttributeInstance> instances() {
        return attributes.values();
    }
}
