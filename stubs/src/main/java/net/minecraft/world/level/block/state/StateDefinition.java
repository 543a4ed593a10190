// Stand-in for Minecraft's StateDefinition: not the real class; only the members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Builds every state of an owner as the product of its properties' values, in the order they were
 * added, so two boolean properties give four states. The first state, with every value first in
 * its list, is what m_61090_ returns.
 */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<S> states;

    /** Makes one state of an owner from its property values. */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new LinkedHashMap<>();
        List<S> made = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.create(owner, combo);
            state.siblings = byValues;
            byValues.put(state.m_61148_(), state);
            made.add(state);
        }
        this.states = Collections.unmodifiableList(made);
    }

    /** any: the first state */
    public S m_61090_() {
        return states.get(0);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                // This stub rejects only duplicate names, unlike Minecraft, which also rejects
                // malformed property names.
                if (properties.containsKey(property.m_61708_())) {
                    throw new IllegalArgumentException("Duplicate property " + property.m_61708_() + " in " + owner);
                }
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        /** create: every combination of the added properties' values */
        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
