/*
 * One passive ability class can serve any SideEffectType whose settings come from a
 * SideEffectDefinition. createCore reads the definition to build the core: its id, title, icon,
 * description key, and an unlock check tied to the type. Each instance the core creates looks up
 * the same definition in its constructor. If the definition ticks passively, the instance
 * registers SideEffectPassiveTicker with the definition's interval. Otherwise no passive event is
 * added at all.
 */
package coms.fightingstyles.abilities.trion.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.sideeffects.SideEffectDefinition;
import coms.fightingstyles.api.sideeffects.SideEffectDefinitions;
import coms.fightingstyles.events.sideeffects.SideEffectPassiveTicker;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

public class ConfiguredTrionSideEffectPassiveAbility extends TrionSideEffectPassiveAbility
{
	/**
	 * The type is fixed at construction. Both the ticker lambda and getSideEffectType read this
	 * field.
	 */
	private final SideEffectType sideEffectType;

	public ConfiguredTrionSideEffectPassiveAbility(AbilityCore<ConfiguredTrionSideEffectPassiveAbility> core, SideEffectType sideEffectType)
	{
		super(core);
		this.sideEffectType = sideEffectType;

		SideEffectDefinition definition = SideEffectDefinitions.get(sideEffectType);
		// Definitions that do not tick passively leave the ability with no passive event and the
		// default tick rate.
		if (definition.ticksPassively())
		{
			this.addDuringPassiveEvent(entity -> SideEffectPassiveTicker.tick(entity, this.sideEffectType));
			this.setTickRate(definition.getPassiveTickInterval());
		}
	}

	public SideEffectType getSideEffectType()
	{
		return this.sideEffectType;
	}

	public static AbilityCore<ConfiguredTrionSideEffectPassiveAbility> createCore(SideEffectType sideEffectType)
	{
		SideEffectDefinition definition = SideEffectDefinitions.get(sideEffectType);
		// The factory lambda captures sideEffectType, so every instance this core builds is bound
		// to the same type as its definition.
		return new AbilityCore.Builder<ConfiguredTrionSideEffectPassiveAbility>(definition.getId(), definition.getTitle(), AbilityCategory.STYLE, AbilityType.PASSIVE, core -> new ConfiguredTrionSideEffectPassiveAbility(core, sideEffectType))
				.setIcon(definition.getPassiveIcon())
				.addDescriptionLine(Component.m_237115_(definition.getDescriptionKey()))
				.setUnlockCheck(entity -> canUnlock(entity, sideEffectType))
				.build("fightingstyles");
	}
}
