// Stand-in for Mine-Mine no Mi's UnlockAbilityAction: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.nodes.actions;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/** Unlocks an ability for the entity (as progression); done once the entity has it unlocked. */
public class UnlockAbilityAction implements NodeUnlockAction
{
	private final RegistryObject<? extends AbilityCore<?>> ability;

	private UnlockAbilityAction(RegistryObject<? extends AbilityCore<?>> ability)
	{
		this.ability = ability;
	}

	public static UnlockAbilityAction unlock(RegistryObject<? extends AbilityCore<?>> ability)
	{
		return new UnlockAbilityAction(ability);
	}

	@Override
	public void apply(LivingEntity entity)
	{
		IAbilityData data = AbilityCapability.get(entity).orElse(null);
		if (data != null)
			data.addUnlockedAbility(this.ability.get(), AbilityUnlock.PROGRESSION);
	}

	@Override
	public boolean isDone(LivingEntity entity)
	{
		IAbilityData data = AbilityCapability.get(entity).orElse(null);
		return data != null && data.hasUnlockedAbility(this.ability.get());
	}
}
