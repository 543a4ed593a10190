/*
 * Builds a fixed catalogue once, while the class initializes, that pairs each registered
 * SideEffectType with its SideEffectDefinition, and serves it through static lookups.
 * buildDefinitions fills an EnumMap through register. buildCanonDefinitions then filters that map
 * down to the definitions whose lore status is CANON, and buildCanonTypes maps those onto their
 * types, so each cache is derived from the one declared before it. Nothing writes to these
 * structures after initialization: get throws for an unregistered type while isCanon answers
 * false, and every collection handed out is read-only and ordered by SideEffectType's enum
 * declaration order.
 */
package coms.fightingstyles.api.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.init.ModResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members. The static initializer computes all three fields in declaration order
 * before any method can run.
 */
public final class SideEffectDefinitions {
    /**
     * Backed by an EnumMap, so lookups go by ordinal and iteration follows SideEffectType's
     * declaration order whatever order register is called in; for example, FORESIGHT comes before
     * SEEING_THROUGH_LIES in values() only if the enum declares it first.
     */
    private static final Map<SideEffectType, SideEffectDefinition> DEFINITIONS = buildDefinitions();
    /**
     * Must stay declared after DEFINITIONS: static fields initialize top to bottom, so moving this
     * line above would iterate a still-null map and fail class initialization with an
     * ExceptionInInitializerError.
     */
    private static final Collection<SideEffectDefinition> CANON_DEFINITIONS = buildCanonDefinitions();
    /**
     * Likewise needs CANON_DEFINITIONS to be set already. With the current registrations it holds
     * eight types (FORESIGHT, SEEING_THROUGH_LIES, EMOTION_PERCEPTION, DANGER_SENSITIVITY,
     * ERASING_PRESENCE, ENHANCED_HEARING, PERFECT_PITCH, ANIMAL_EMPATHY), listed here in
     * registration order but stored in enum order.
     */
    private static final List<SideEffectType> CANON_TYPES = buildCanonTypes();

    /**
     * Private constructor, so no instances can be made.
     */
    private SideEffectDefinitions() {
    }

    /**
     * Strict lookup for callers that require a definition: an unregistered type fails fast instead
     * of returning null, so adding a SideEffectType constant without a register call surfaces here
     * on first use.
     */
    public static SideEffectDefinition get(SideEffectType type) {
        SideEffectDefinition definition = DEFINITIONS.get(type);
        // EnumMap.get returns null for a null key, so a null type also reaches this branch, where
        // it throws NullPointerException from type.getId() rather than the
        // IllegalArgumentException.
        if (definition == null) {
            throw new IllegalArgumentException("Missing side effect definition for " + type.getId());
        }
        return definition;
    }

    /**
     * Wraps the map's live values view on each call, so callers cannot add or remove through it.
     * Since DEFINITIONS is never written after initialization, the contents stay at the thirty
     * registered definitions.
     */
    public static Collection<SideEffectDefinition> all() {
        return Collections.unmodifiableCollection(DEFINITIONS.values());
    }

    /**
     * Returns the same cached unmodifiable list on every call, so repeated calls are cheap and
     * return the identical object; it holds only CANON entries, in enum order.
     */
    public static Collection<SideEffectDefinition> canon() {
        return CANON_DEFINITIONS;
    }

    /**
     * Same cached list on every call, with the i-th type matching the i-th definition iterated
     * from canon(), because it was built by walking that list.
     */
    public static List<SideEffectType> canonTypes() {
        return CANON_TYPES;
    }

    /**
     * Lenient counterpart to get: a null type, or one with no registered definition, yields false
     * instead of throwing, so it suits optional input.
     */
    public static boolean isCanon(@Nullable SideEffectType type) {
        if (type == null) {
            return false;
        }

        // Checks the map directly rather than CANON_TYPES, so the membership test is one EnumMap
        // lookup plus an enum comparison.
        SideEffectDefinition definition = DEFINITIONS.get(type);
        return definition != null && definition.getLoreStatus() == SideEffectLoreStatus.CANON;
    }

    /**
     * Registers one definition per type through the builder. Each call passes the type, a name
     * string, rank, lore status, family, an integer, visual profile, translation key and a
     * resource, then optional settings such as tickInterval before build.
     */
    private static Map<SideEffectType, SideEffectDefinition> buildDefinitions() {
        EnumMap<SideEffectType, SideEffectDefinition> definitions = new EnumMap<>(SideEffectType.class);

        // FORESIGHT is the only S-rank entry and the only one given an exclusiveTag; its tag text
        // matches SideEffectFamily.PREDICTION's serialized name. It shares a tickInterval of 0
        // with ENHANCED_MEMORY and PERFECT_PITCH, while every other entry uses a positive interval
        // from 5 to 40.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.FORESIGHT,
                        "Foresight",
                        SideEffectRank.S,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.PREDICTION,
                        1,
                        SideEffectVisualProfile.PREMONITION_ECHO,
                        "sideeffect.fightingstyles.foresight",
                        ModResources.TRION_BLACK_TRIGGER)
                .tickInterval(0)
                .exclusiveTag("prediction")
                .build());

        // The integer after the family tracks rank throughout this table: 1 for S, 2 for each A, 4
        // for each B and 6 for each C.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.SEEING_THROUGH_LIES,
                        "Seeing Through Lies",
                        SideEffectRank.A,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.SENSORY,
                        2,
                        SideEffectVisualProfile.HEAT_RESIDUE,
                        "sideeffect.fightingstyles.seeing_through_lies",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.EMOTION_PERCEPTION,
                        "Emotion Perception",
                        SideEffectRank.A,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.EMPATHY,
                        2,
                        SideEffectVisualProfile.EMOTION_FIELD,
                        "sideeffect.fightingstyles.emotion_perception",
                        ModResources.TRION_BODY)
                .tickInterval(20)
                .build());

        // First non-CANON entry. DERIVED and ORIGINAL definitions are stored and returned by get
        // and all, but buildCanonDefinitions drops them, so they never appear in canon() or
        // canonTypes().
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.MULTI_TRACK_COGNITION,
                        "Multi-Track Cognition",
                        SideEffectRank.A,
                        SideEffectLoreStatus.DERIVED,
                        SideEffectFamily.COGNITIVE,
                        2,
                        SideEffectVisualProfile.COMMAND_FILAMENT,
                        "sideeffect.fightingstyles.multi_track_cognition",
                        ModResources.TRION_LOADOUT)
                .tickInterval(10)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.TRAJECTORY_READING,
                        "Trajectory Reading",
                        SideEffectRank.A,
                        SideEffectLoreStatus.DERIVED,
                        SideEffectFamily.PREDICTION,
                        2,
                        SideEffectVisualProfile.THREAT_SPLINE,
                        "sideeffect.fightingstyles.trajectory_reading",
                        ModResources.TRION_BLACK_TRIGGER)
                .tickInterval(10)
                .build());

        // First ORIGINAL entry of rank A. The table is grouped by rank, and within each rank runs
        // CANON, then DERIVED, then ORIGINAL, but that grouping does not affect iteration order,
        // which comes from the EnumMap.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.SPATIAL_PARTITIONING,
                        "Spatial Partitioning",
                        SideEffectRank.A,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.BATTLEFIELD_INTEL,
                        2,
                        SideEffectVisualProfile.LANE_CUT,
                        "sideeffect.fightingstyles.spatial_partitioning",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        // The only SQUAD_SUPPORT entry. It shares COMMAND_FILAMENT with MULTI_TRACK_COGNITION, so
        // visual profiles are not unique per effect; MEMORY_ANCHOR, for instance, is used three
        // times.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.COMMAND_RESONANCE,
                        "Command Resonance",
                        SideEffectRank.A,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.SQUAD_SUPPORT,
                        2,
                        SideEffectVisualProfile.COMMAND_FILAMENT,
                        "sideeffect.fightingstyles.command_resonance",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        // Start of rank B, whose ten entries all take 4.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.DANGER_SENSITIVITY,
                        "Danger Sensitivity",
                        SideEffectRank.B,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.PREDICTION,
                        4,
                        SideEffectVisualProfile.OMEN_DISTORTION,
                        "sideeffect.fightingstyles.danger_sensitivity",
                        ModResources.TRION_BODY)
                .tickInterval(10)
                .build());

        // The only entry whose resource is built inline from the fightingstyles namespace and a
        // texture path instead of a ModResources constant, so the compiler cannot check this path.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.ERASING_PRESENCE,
                        "Erasing Presence",
                        SideEffectRank.B,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.PRESENCE,
                        4,
                        SideEffectVisualProfile.PRESENCE_VEIL,
                        "sideeffect.fightingstyles.erasing_presence",
                        new ResourceLocation("fightingstyles", "textures/abilities/smoke.png"))
                .tickInterval(5)
                .build());

        // One of two DERIVED B-rank entries. Along with Combat Cadence, Enhanced Hearing, Perfect
        // Pitch and Voice Print Memory, it uses ModResources.DIAL_PASSIVE.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.ENHANCED_MEMORY,
                        "Enhanced Memory",
                        SideEffectRank.B,
                        SideEffectLoreStatus.DERIVED,
                        SideEffectFamily.COGNITIVE,
                        4,
                        SideEffectVisualProfile.MEMORY_ANCHOR,
                        "sideeffect.fightingstyles.enhanced_memory",
                        ModResources.DIAL_PASSIVE)
                .tickInterval(0)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.ECHO_MAPPING,
                        "Echo Mapping",
                        SideEffectRank.B,
                        SideEffectLoreStatus.DERIVED,
                        SideEffectFamily.SENSORY,
                        4,
                        SideEffectVisualProfile.ACOUSTIC_PING,
                        "sideeffect.fightingstyles.echo_mapping",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.BLINDSPOT_AWARENESS,
                        "Blindspot Awareness",
                        SideEffectRank.B,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.PRESENCE,
                        4,
                        SideEffectVisualProfile.BLINDSPOT_WEDGE,
                        "sideeffect.fightingstyles.blindspot_awareness",
                        ModResources.TRION_BODY)
                .tickInterval(10)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.TRION_SIGNATURE_TRACKING,
                        "Trion Signature Tracking",
                        SideEffectRank.B,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.BATTLEFIELD_INTEL,
                        4,
                        SideEffectVisualProfile.TRION_TRAIL,
                        "sideeffect.fightingstyles.trion_signature_tracking",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.INTENT_ANCHOR,
                        "Intent Anchor",
                        SideEffectRank.B,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.BATTLEFIELD_INTEL,
                        4,
                        SideEffectVisualProfile.MEMORY_ANCHOR,
                        "sideeffect.fightingstyles.intent_anchor",
                        ModResources.TRION_BLACK_TRIGGER)
                .tickInterval(20)
                .build());

        // Group Emotion Reading and Animal Empathy are the only entries using
        // ModResources.MILKY_ROAD.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.GROUP_EMOTION_READING,
                        "Group Emotion Reading",
                        SideEffectRank.B,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.EMPATHY,
                        4,
                        SideEffectVisualProfile.EMOTION_FIELD,
                        "sideeffect.fightingstyles.group_emotion_reading",
                        ModResources.MILKY_ROAD)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.COMBAT_CADENCE,
                        "Combat Cadence",
                        SideEffectRank.B,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.COGNITIVE,
                        4,
                        SideEffectVisualProfile.TIMING_CHIME,
                        "sideeffect.fightingstyles.combat_cadence",
                        ModResources.DIAL_PASSIVE)
                .tickInterval(10)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.TERRAIN_MEMORY,
                        "Terrain Memory",
                        SideEffectRank.B,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.BATTLEFIELD_INTEL,
                        4,
                        SideEffectVisualProfile.MEMORY_ANCHOR,
                        "sideeffect.fightingstyles.terrain_memory",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        // Start of rank C, whose thirteen entries all take 6. This tickInterval of 30 and Animal
        // Empathy's 40 are the only values above 20.
        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.ENHANCED_HEARING,
                        "Enhanced Hearing",
                        SideEffectRank.C,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.SENSORY,
                        6,
                        SideEffectVisualProfile.ACOUSTIC_PING,
                        "sideeffect.fightingstyles.enhanced_hearing",
                        ModResources.DIAL_PASSIVE)
                .tickInterval(30)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.PERFECT_PITCH,
                        "Perfect Pitch",
                        SideEffectRank.C,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.COGNITIVE,
                        6,
                        SideEffectVisualProfile.TIMING_CHIME,
                        "sideeffect.fightingstyles.perfect_pitch",
                        ModResources.DIAL_PASSIVE)
                .tickInterval(0)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.ANIMAL_EMPATHY,
                        "Animal Empathy",
                        SideEffectRank.C,
                        SideEffectLoreStatus.CANON,
                        SideEffectFamily.EMPATHY,
                        6,
                        SideEffectVisualProfile.WILDLIFE_BOND,
                        "sideeffect.fightingstyles.animal_empathy",
                        ModResources.MILKY_ROAD)
                .tickInterval(40)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.DIRECTION_SENSE,
                        "Direction Sense",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.BATTLEFIELD_INTEL,
                        6,
                        SideEffectVisualProfile.DIRECTION_BEACON,
                        "sideeffect.fightingstyles.direction_sense",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.TREMOR_SENSITIVITY,
                        "Tremor Sensitivity",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.SENSORY,
                        6,
                        SideEffectVisualProfile.TREMOR_WAVE,
                        "sideeffect.fightingstyles.tremor_sensitivity",
                        ModResources.TRION_BODY)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.LOW_LIGHT_VISION,
                        "Low-Light Vision",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.SENSORY,
                        6,
                        SideEffectVisualProfile.THERMAL_HALO,
                        "sideeffect.fightingstyles.low_light_vision",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.BALANCE_SENSE,
                        "Balance Sense",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.COGNITIVE,
                        6,
                        SideEffectVisualProfile.BALANCE_RING,
                        "sideeffect.fightingstyles.balance_sense",
                        ModResources.TRION_BODY)
                .tickInterval(10)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.THERMAL_RESIDUE_SENSE,
                        "Thermal Residue Sense",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.SENSORY,
                        6,
                        SideEffectVisualProfile.HEAT_RESIDUE,
                        "sideeffect.fightingstyles.thermal_residue_sense",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.WIND_READING,
                        "Wind Reading",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.SENSORY,
                        6,
                        SideEffectVisualProfile.THREAT_SPLINE,
                        "sideeffect.fightingstyles.wind_reading",
                        ModResources.TRION_BODY)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.VOICE_PRINT_MEMORY,
                        "Voice Print Memory",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.SENSORY,
                        6,
                        SideEffectVisualProfile.FAMILIAR_MARK,
                        "sideeffect.fightingstyles.voice_print_memory",
                        ModResources.DIAL_PASSIVE)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.PAIN_COMPARTMENTALIZATION,
                        "Pain Compartmentalization",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.COGNITIVE,
                        6,
                        SideEffectVisualProfile.BALANCE_RING,
                        "sideeffect.fightingstyles.pain_compartmentalization",
                        ModResources.TRION_BODY)
                .tickInterval(10)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.AMBIENT_OMEN,
                        "Ambient Omen",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.PREDICTION,
                        6,
                        SideEffectVisualProfile.OMEN_DISTORTION,
                        "sideeffect.fightingstyles.ambient_omen",
                        ModResources.TRION_BLACK_TRIGGER)
                .tickInterval(20)
                .build());

        register(definitions, SideEffectDefinition.builder(
                        SideEffectType.FAMILIARITY_INSTINCT,
                        "Familiarity Instinct",
                        SideEffectRank.C,
                        SideEffectLoreStatus.ORIGINAL,
                        SideEffectFamily.BATTLEFIELD_INTEL,
                        6,
                        SideEffectVisualProfile.FAMILIAR_MARK,
                        "sideeffect.fightingstyles.familiarity_instinct",
                        ModResources.TRION_LOADOUT)
                .tickInterval(20)
                .build());

        // Returned as the mutable EnumMap, but it is reachable only through the private
        // DEFINITIONS field, and each public accessor hands out a read-only view or list.
        return definitions;
    }

    /**
     * Filters in EnumMap iteration order, so the canon list keeps enum order. It runs once, during
     * static initialization, and needs DEFINITIONS to be assigned first.
     */
    private static Collection<SideEffectDefinition> buildCanonDefinitions() {
        List<SideEffectDefinition> definitions = new ArrayList<>();
        for (SideEffectDefinition definition : DEFINITIONS.values()) {
            if (definition.getLoreStatus() == SideEffectLoreStatus.CANON) {
                definitions.add(definition);
            }
        }
        // Wrapped so callers cannot alter the cached list that canon() hands out; nothing else
        // references the backing ArrayList.
        return Collections.unmodifiableList(definitions);
    }

    private static List<SideEffectType> buildCanonTypes() {
        List<SideEffectType> types = new ArrayList<>();
        // Walks CANON_DEFINITIONS rather than filtering the map again, which keeps both canon
        // lists in the same order and of the same length.
        for (SideEffectDefinition definition : CANON_DEFINITIONS) {
            types.add(definition.getType());
        }
        return Collections.unmodifiableList(types);
    }

    /**
     * Keys each definition by its own getType(), so the key always matches the definition, and a
     * builder given the wrong type simply lands under that type.
     */
    private static void register(Map<SideEffectType, SideEffectDefinition> definitions, SideEffectDefinition definition) {
        // put replaces silently: registering the same type twice keeps the later definition, and
        // the total count ends up below the number of register calls.
        definitions.put(definition.getType(), definition);
    }
}
