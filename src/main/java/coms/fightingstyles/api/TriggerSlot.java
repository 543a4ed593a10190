/*
 * Defines eight trigger slots, split into a main side and a sub side of four each, and lets
 * callers look a slot up by side and position or by its string id. Each slot carries its side, its
 * position on that side and its id, which also forms the key of its display name.
 */
package coms.fightingstyles.api;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public enum TriggerSlot {
	MAIN_1(true, 0, "main_1"),
	MAIN_2(true, 1, "main_2"),
	MAIN_3(true, 2, "main_3"),
	MAIN_4(true, 3, "main_4"),
	SUB_1(false, 0, "sub_1"),
	SUB_2(false, 1, "sub_2"),
	SUB_3(false, 2, "sub_3"),
	SUB_4(false, 3, "sub_4");

	/**
	 * These lists are immutable and the same instances are returned by slotsForSide, so callers
	 * cannot change them.
	 */
	public static final List<TriggerSlot> MAIN_SLOTS = List.of(MAIN_1, MAIN_2, MAIN_3, MAIN_4);
	public static final List<TriggerSlot> SUB_SLOTS = List.of(SUB_1, SUB_2, SUB_3, SUB_4);
	/**
	 * All main slots come before all sub slots, each side in index order.
	 */
	public static final List<TriggerSlot> ORDERED = List.of(MAIN_1, MAIN_2, MAIN_3, MAIN_4, SUB_1, SUB_2, SUB_3, SUB_4);

	private final boolean main;
	/**
	 * Position within its own side, 0 to 3, so MAIN_2 and SUB_2 share index 1.
	 */
	private final int index;
	private final String id;

	TriggerSlot(boolean main, int index, String id) {
		this.main = main;
		this.index = index;
		this.id = id;
	}

	public boolean isMain() {
		return this.main;
	}

	public boolean isSub() {
		return !this.main;
	}

	public int getIndex() {
		return this.index;
	}

	public String getId() {
		return this.id;
	}

	public Component getDisplayName() {
		// The key is the fixed prefix plus the id, so MAIN_2 gives
		// "triggerslot.fightingstyles.main_2".
		return Component.m_237115_("triggerslot.fightingstyles." + this.id);
	}

	public static List<TriggerSlot> slotsForSide(boolean main) {
		return main ? MAIN_SLOTS : SUB_SLOTS;
	}

	/**
	 * Out-of-range indices are clamped rather than rejected: (false, 7) becomes min(3, 7) = 3 and
	 * gives SUB_4, and (false, -2) becomes 0 and gives SUB_1.
	 */
	public static TriggerSlot fromSelection(boolean main, int index) {
		List<TriggerSlot> slots = slotsForSide(main);
		int clamped = Math.max(0, Math.min(slots.size() - 1, index));
		return slots.get(clamped);
	}

	@Nullable
	public static TriggerSlot byId(String id) {
		// Scans every slot and compares ids exactly, so an unknown id, a differently cased id or
		// null all give null.
		return Arrays.stream(values()).filter((slot) -> slot.id.equals(id)).findFirst().orElse(null);
	}
}
