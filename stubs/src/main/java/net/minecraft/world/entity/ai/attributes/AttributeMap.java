// Stand-in for Minecraft's AttributeMap: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;

/** The attributes of one entity. An attribute its type did not list is added with its default value when asked for. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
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
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** hasAttribute */
    public boolean m_22171_(Attribute attribute) {
        return attributes.containsKey(attribute);
    }

    /** hasModifier */
    public boolean m_22154_(Attribute attribute, UUID id) {
        AttributeInstance i = attributes.get(attribute);
        return i != null && i.m_22111_(id) != null;
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        return m_22146_(attribute).m_22135_();
    }

    /** getBaseValue */
    public double m_22185_(Attribute attribute) {
        return m_22146_(attribute).m_22115_();
    }

    /** getModifierValue */
    public double m_22173_(Attribute attribute, UUID id) {
        AttributeModifier m = m_22146_(attribute).m_22111_(id);
        return m == null ? 0.0 : m.m_22218_();
    }

    /** assignValues */
    public void m_22159_(AttributeMap other) {
        for (AttributeInstance i : other.attributes.values()) {
            m_22146_(i.m_22099_()).m_22102_(i);
        }
    }

    public Collection<AttributeInstance> instances() {
        return attributes.values();
    }
}
