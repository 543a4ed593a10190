// Stand-in for Minecraft's AttributeSupplier: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes (with base values) an entity type starts with. */
public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances));
    }

    /** createInstance: a fresh copy for one entity */
    public AttributeInstance m_22250_(Attribute attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) {
            return null;
        }
        AttributeInstance copy = new AttributeInstance(attribute);
        copy.m_22102_(template);
        return copy;
    }

    public Iterable<Attribute> attributes() {
        return instances.keySet();
    }

    /** builder */
    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {
        }

        private AttributeInstance create(Attribute attribute) {
            // This stub throws when an attribute is added after build. Minecraft instead lets the
            // builder take more attributes and throws when a built default instance is changed.
            if (instanceFrozen) {
                throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute.m_22087_());
            }
            AttributeInstance instance = new AttributeInstance(attribute);
            builder.put(attribute, instance);
            return instance;
        }

        /** add(attribute) */
        public Builder m_22266_(Attribute attribute) {
            create(attribute);
            return this;
        }

        /** add(attribute, base) */
        public Builder m_22268_(Attribute attribute, double value) {
            create(attribute).m_22100_(value);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            instanceFrozen = true;
            return new AttributeSupplier(builder);
        }
    }
}
