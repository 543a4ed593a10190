/*
 * Builds a lookup of ability definitions from every TriggerItem.Type once, when the class is first
 * used, keyed by each type's id. The map is never changed afterwards; callers get read-only views
 * or single lookups, and WorldTriggerAbilityLoadoutState relies on contains to reject unknown ids.
 */
package coms.fightingstyles.runtime.ability;

import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class WorldTriggerAbilityRegistry {
    /**
     * A LinkedHashMap keeps the enum declaration order, so iteration over all() is stable between
     * runs.
     */
    private static final Map<String, WorldTriggerAbilityDefinition> DEFINITIONS = createDefinitions();

    private WorldTriggerAbilityRegistry() {
    }

    public static Collection<WorldTriggerAbilityDefinition> all() {
        return Collections.unmodifiableCollection(DEFINITIONS.values());
    }

    @Nullable
    public static WorldTriggerAbilityDefinition get(String id) {
        return DEFINITIONS.get(id);
    }

    public static boolean contains(String id) {
        return DEFINITIONS.containsKey(id);
    }

    private static Map<String, WorldTriggerAbilityDefinition> createDefinitions() {
        LinkedHashMap<String, WorldTriggerAbilityDefinition> definitions = new LinkedHashMap<>();
        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            WorldTriggerAbilityDefinition definition = WorldTriggerAbilityDefinition.fromTriggerType(type);
            // If two types share an id, the later definition replaces the earlier one but keeps
            // the position of the first insertion.
            definitions.put(definition.id(), definition);
        }
        return definitions;
    }
}
