// Stand-in for Mine-Mine no Mi's IAbilityData: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * An entity's abilities: the unlocked ones, the equipped ones in numbered slots (SLOTS of them, 8 per combat bar),
 * and the passive ones (an unlocked PASSIVE ability gets an instance here by itself), plus the combat bar shown.
 */
public interface IAbilityData
{
	int SLOTS = 80;
	int SLOTS_PER_BAR = 8;

	/** Unlocks the ability; a passive one also gets its instance. False when it was unlocked already. */
	boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock);

	/** Locks the ability again and drops its passive instance. False when it was not unlocked. */
	boolean removeUnlockedAbility(AbilityCore<?> core);

	boolean hasUnlockedAbility(AbilityCore<?> core);

	List<AbilityCore<?>> getUnlockedAbilities();

	/** The equipped instance of the ability, or null. */
	@Nullable
	<A extends IAbility> A getEquippedAbility(AbilityCore<A> core);

	/** The instance in the slot, or null (also for a slot out of range). */
	@Nullable
	IAbility getEquippedAbility(int slot);

	/** The slot the ability is equipped in, or -1. */
	int getEquippedAbilitySlot(AbilityCore<?> core);

	/** Puts the instance (null: nothing) in the slot; false when the slot is out of range or already held it. */
	boolean setEquippedAbility(int slot, @Nullable IAbility ability);

	/** The equipped instances, in slot order, without the empty slots. */
	List<IAbility> getEquippedAbilities();

	/** Every slot, in order, with null for the empty ones (size SLOTS). */
	List<IAbility> getRawEquippedAbilities();

	boolean hasPassiveAbility(AbilityCore<?> core);

	@Nullable
	<A extends IAbility> A getPassiveAbility(AbilityCore<A> core);

	/** The equipped and passive instances that pass the check. */
	Set<IAbility> getEquippedAndPassiveAbilities(Predicate<IAbility> check);

	int getCombatBarSet();
}
