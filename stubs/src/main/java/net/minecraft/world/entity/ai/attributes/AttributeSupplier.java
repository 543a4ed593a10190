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

    /** getValue */
    public double m_22245_(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        }
        return i.m_22135_();
    }

    /** getBaseValue */
    public double m_22253_(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        }
        return i.m_22115_();
    }

    /** hasAttribute */
    public boolean m_22258_(Attribute attribute) {
        return instances.containsKey(attribute);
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

        public Builder(AttributeSupplier supplier) {
            builder.putAll(supplier.instances);
        }

        private AttributeInstance create(Attribute attribute) {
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

        /** combine (Forge) */
        public void combine(Builder other) {
            builder.putAll(other.builder);
        }
    }
}
