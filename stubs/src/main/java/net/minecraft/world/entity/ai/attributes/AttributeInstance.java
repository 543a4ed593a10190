// Stand-in for Minecraft's AttributeInstance: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** One attribute of one entity: its base value and modifiers, and the value they give:
 *  (base + additions) * (1 + sum of multiply-base) * product of (1 + multiply-total), kept in the attribute's range. */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new LinkedHashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        // Only the field is set: unlike Minecraft, this stub does not mark the instance dirty or
        // call a change callback when the base value changes.
        this.baseValue = value;
    }

    /** getModifiers(operation) */
    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation operation) {
        Set<AttributeModifier> out = new LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == operation) {
                out.add(m);
            }
        }
        return out;
    }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** addPermanentModifier */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier.m_22209_());
    }

    /** removeModifier(modifier) */
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    /** removeModifier(id) */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    /** removeModifiers */
    public void m_22132_() {
        modifiers.clear();
        permanent.clear();
    }

    /** getValue */
    public double m_22135_() {
        // The value is recomputed on every call, while Minecraft caches it until a change marks
        // the instance dirty; the result is the same.
        double value = baseValue;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.ADDITION)) {
            value += m.m_22218_();
        }
        double result = value;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) {
            result += value * m.m_22218_();
        }
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) {
            result *= 1.0 + m.m_22218_();
        }
        return attribute.m_6740_(result);
    }

    /** replaceFrom */
    public void m_22102_(AttributeInstance other) {
        this.baseValue = other.baseValue;
        this.modifiers.clear();
        this.modifiers.putAll(other.modifiers);
        this.permanent.clear();
        this.permanent.addAll(other.permanent);
    }
}
