// Stand-in for Mine-Mine no Mi's ability data: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Plain in-memory IAbilityData. */
public class AbilityDataBase implements IAbilityData
{
	private final List<AbilityCore<?>> unlocked = new ArrayList<>();
	private final IAbility[] equipped = new IAbility[SLOTS];
	private final List<IAbility> passives = new ArrayList<>();
	private int combatBarSet;

	@Override
	public boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock)
	{
		if (core == null || this.unlocked.contains(core))
			return false;
		this.unlocked.add(core);
		if (core.getType() == AbilityType.PASSIVE && !this.hasPassiveAbility(core))
			this.passives.add(core.createAbility());
		return true;
	}

	@Override
	public boolean removeUnlockedAbility(AbilityCore<?> core)
	{
		boolean removed = this.unlocked.remove(core);
		removed |= this.passives.removeIf(ability -> ability.getCore() == core);
		return removed;
	}

	@Override
	public boolean hasUnlockedAbility(AbilityCore<?> core)
	{
		return this.unlocked.contains(core);
	}

	@Override
	public List<AbilityCore<?>> getUnlockedAbilities()
	{
		return Collections.unmodifiableList(this.unlocked);
	}

	@Override
	@Nullable
	@SuppressWarnings("unchecked")
	public <A extends IAbility> A getEquippedAbility(AbilityCore<A> core)
	{
		for (IAbility ability : this.equipped)
			if (ability != null && ability.getCore() == core)
				return (A) ability;
		return null;
	}

	@Override
	@Nullable
	public IAbility getEquippedAbility(int slot)
	{
		return slot >= 0 && slot < SLOTS ? this.equipped[slot] : null;
	}

	@Override
	public int getEquippedAbilitySlot(AbilityCore<?> core)
	{
		for (int i = 0; i < SLOTS; i++)
			if (this.equipped[i] != null && this.equipped[i].getCore() == core)
				return i;
		return -1;
	}

	@Override
	public boolean setEquippedAbility(int slot, @Nullable IAbility ability)
	{
		if (slot < 0 || slot >= SLOTS || this.equipped[slot] == ability)
			return false;
		this.equipped[slot] = ability;
		return true;
	}

	@Override
	public List<IAbility> getEquippedAbilities()
	{
		List<IAbility> list = new ArrayList<>();
		for (IAbility ability : this.equipped)
			if (ability != null)
				list.add(ability);
		return list;
	}

	@Override
	public List<IAbility> getRawEquippedAbilities()
	{
		return Collections.unmodifiableList(Arrays.asList(this.equipped.clone()));
	}

	@Override
	public boolean hasPassiveAbility(AbilityCore<?> core)
	{
		return this.getPassiveAbility(core) != null;
	}

	@Override
	@Nullable
	@SuppressWarnings("unchecked")
	public <A extends IAbility> A getPassiveAbility(AbilityCore<A> core)
	{
		for (IAbility ability : this.passives)
			if (ability.getCore() == core)
				return (A) ability;
		return null;
	}

	@Override
	public Set<IAbility> getEquippedAndPassiveAbilities(Predicate<IAbility> check)
	{
		Set<IAbility> set = new LinkedHashSet<>();
		for (IAbility ability : this.equipped)
			if (ability != null && check.test(ability))
				set.add(ability);
		for (IAbility ability : this.passives)
			if (check.test(ability))
				set.add(ability);
		return set;
	}

	@Override
	public int getCombatBarSet()
	{
		return this.combatBarSet;
	}
}
