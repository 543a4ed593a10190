/*
 * Lists the side effects by a fixed lowercase string id, 30 constants in all. Rank, weight and
 * translation keys are not stored on the constants. Each getter fetches the entry from
 * SideEffectDefinitions on every call, so a type with no registered definition fails at that
 * lookup. byId turns a stored id back into a constant.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.api.sideeffects.SideEffectDefinition;
import coms.fightingstyles.api.sideeffects.SideEffectDefinitions;
import coms.fightingstyles.api.sideeffects.SideEffectRank;

import java.util.Arrays;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Enum for all Side Effect types
 */
public enum SideEffectType {

	FORESIGHT("foresight"),
	SEEING_THROUGH_LIES("seeing_through_lies"),
	EMOTION_PERCEPTION("emotion_perception"),
	MULTI_TRACK_COGNITION("multi_track_cognition"),
	TRAJECTORY_READING("trajectory_reading"),
	SPATIAL_PARTITIONING("spatial_partitioning"),
	COMMAND_RESONANCE("command_resonance"),
	DANGER_SENSITIVITY("danger_sensitivity"),
	ERASING_PRESENCE("erasing_presence"),
	ENHANCED_MEMORY("enhanced_memory"),
	ECHO_MAPPING("echo_mapping"),
	BLINDSPOT_AWARENESS("blindspot_awareness"),
	TRION_SIGNATURE_TRACKING("trion_signature_tracking"),
	INTENT_ANCHOR("intent_anchor"),
	GROUP_EMOTION_READING("group_emotion_reading"),
	COMBAT_CADENCE("combat_cadence"),
	TERRAIN_MEMORY("terrain_memory"),
	ENHANCED_HEARING("enhanced_hearing"),
	PERFECT_PITCH("perfect_pitch"),
	ANIMAL_EMPATHY("animal_empathy"),
	DIRECTION_SENSE("direction_sense"),
	TREMOR_SENSITIVITY("tremor_sensitivity"),
	LOW_LIGHT_VISION("low_light_vision"),
	BALANCE_SENSE("balance_sense"),
	THERMAL_RESIDUE_SENSE("thermal_residue_sense"),
	WIND_READING("wind_reading"),
	VOICE_PRINT_MEMORY("voice_print_memory"),
	PAIN_COMPARTMENTALIZATION("pain_compartmentalization"),
	AMBIENT_OMEN("ambient_omen"),
	FAMILIARITY_INSTINCT("familiarity_instinct");

	/**
	 * The string key that byId matches against, kept separate from the constant name.
	 */
	private final String id;

	SideEffectType(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public SideEffectDefinition getDefinition() {
		return SideEffectDefinitions.get(this);
	}

	public SideEffectRank getRank() {
		return this.getDefinition().getRank();
	}

	/**
	 * Reads the definition's getManifestWeight value on each call.
	 */
	public int getWeight() {
		return this.getDefinition().getManifestWeight();
	}

	/**
	 * Both text getters build translatable components from keys in the definition, so the text
	 * resolves on the client side.
	 */
	public Component getDisplayName() {
		return Component.m_237115_(this.getDefinition().getTranslationBaseKey());
	}

	public Component getDescription() {
		return Component.m_237115_(this.getDefinition().getDescriptionKey());
	}

	/**
	 * Three ids that match no constant are first rewritten to existing ones; for example,
	 * "parallel_processing" yields PERFECT_PITCH. Any other unknown id returns null. A null id
	 * throws NullPointerException, because switch on a String rejects null.
	 */
	public static @Nullable SideEffectType byId(String id) {
		String normalizedId = switch (id) {
			case "enhanced_imperceptibility" -> ERASING_PRESENCE.id;
			case "parallel_processing" -> PERFECT_PITCH.id;
			case "sleep_learning" -> ENHANCED_MEMORY.id;
			default -> id;
		};

		// A linear scan over values(); ids are unique, so findFirst finds at most one match.
		return Arrays.stream(SideEffectType.values())
				.filter(type -> type.id.equals(normalizedId))
				.findFirst()
				.orElse(null);
	}
}
