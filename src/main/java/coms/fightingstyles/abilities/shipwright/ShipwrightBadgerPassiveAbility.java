/*
 * Declares a passive ability carrying two attribute modifiers, paired with a check that holds only
 * when the user has the shipwright style and the stack from m_21205_ is an AxeItem. The
 * constructor registers both modifiers with the base class through pushStaticAttribute, and
 * getCheck hands the base class BADGER_CHECK as the condition. Unlocking, through canUnlock, needs
 * only the style.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.init.ModValues;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveStatBonusAbility;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModResources;

public class ShipwrightBadgerPassiveAbility extends PassiveStatBonusAbility
{
	/**
	 * Fixed UUIDs give the two modifiers the same identity in every instance of this ability.
	 */
	private static final UUID BADGER_DAMAGE_UUID = UUID.fromString("7b22d6f5-7d2c-43a8-9b5b-1b5f46f7b5f2");
	private static final UUID BADGER_SPEED_UUID = UUID.fromString("3dff03f7-8ae8-4d2b-9f9f-8b91b4b97c6a");
	/**
	 * MULTIPLY_BASE adds the amount times the attribute's base value. For example, 0.25 on a base
	 * of 8.0 adds 2.0 damage, and the 0.5 speed modifier below on a base of 4.0 adds 2.0.
	 */
	private static final AttributeModifier AXE_DAMAGE_MODIFIER = new AttributeModifier(BADGER_DAMAGE_UUID, "Badger Axe Damage Bonus", 0.25D, AttributeModifier.Operation.MULTIPLY_BASE);
	private static final AttributeModifier AXE_SPEED_MODIFIER = new AttributeModifier(BADGER_SPEED_UUID, "Badger Axe Speed Bonus", 0.5D, AttributeModifier.Operation.MULTIPLY_BASE);
	/**
	 * The style test runs first, so the held item is read only for shipwright users.
	 */
	private static final Predicate<LivingEntity> BADGER_CHECK = entity -> {
		IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
		if (!ModValues.hasShipwrightStyle(stats))
			return false;
		ItemStack stack = entity.m_21205_();
		return stack.m_41720_() instanceof AxeItem;
	};

	public static final AbilityCore<ShipwrightBadgerPassiveAbility> INSTANCE = new AbilityCore.Builder<ShipwrightBadgerPassiveAbility>("shipwright_badger", "shipwright_badger", AbilityCategory.STYLE, AbilityType.PASSIVE, ShipwrightBadgerPassiveAbility::new)
			.setIcon(ModResources.PERK_ICON)
			.addDescriptionLine("Passive ability. Axes deal 25% more damage and swing 50% faster.")
			.setUnlockCheck(ShipwrightBadgerPassiveAbility::canUnlock)
			.build("fightingstyles");

	public ShipwrightBadgerPassiveAbility(AbilityCore<ShipwrightBadgerPassiveAbility> core)
	{
		super(core);
		this.pushStaticAttribute(Attributes.f_22281_, AXE_DAMAGE_MODIFIER);
		this.pushStaticAttribute(Attributes.f_22283_, AXE_SPEED_MODIFIER);
	}

	public Predicate<LivingEntity> getCheck()
	{
		return BADGER_CHECK;
	}

	/**
	 * Unlocking needs the shipwright style alone; holding an axe is not required.
	 */
	private static boolean canUnlock(LivingEntity entity)
	{
		IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
		return ModValues.hasShipwrightStyle(stats);
	}
}
