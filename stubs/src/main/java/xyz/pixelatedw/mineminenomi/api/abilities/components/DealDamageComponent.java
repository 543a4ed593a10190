// Stand-in for Mine-Mine no Mi's DealDamageComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModDamageTypes;

/** Hurts targets for the ability, by default with an ability damage source of the user and the ability's core. */
public class DealDamageComponent extends AbilityComponent<IAbility>
{
	private final Set<UUID> damagedTargets = new HashSet<>();

	public DealDamageComponent(IAbility ability)
	{
		super("deal_damage", ability);
	}

	/** A new ability damage source (type mineminenomi:ability) caused and dealt directly by the entity. */
	public DamageSource getDamageSource(LivingEntity source)
	{
		Registry<DamageType> types = source.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
		return new AbilityDamageSource(types.m_246971_(ModDamageTypes.ABILITY), source, source, this.getAbility().getCore());
	}

	public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage)
	{
		return this.hurtTarget(entity, target, damage, this.getDamageSource(entity));
	}

	/** Hurts the target through its own hurt (events and all); true when the hurt went through. */
	public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage, DamageSource source)
	{
		if (target == null || !target.m_6084_())
			return false;
		boolean hurt = target.m_6469_(source, damage);
		if (hurt)
			this.damagedTargets.add(target.m_20148_());
		return hurt;
	}

	public static AbilityDescriptionLine.IDescriptionLine getTooltip(float damage)
	{
		return (entity, ability) -> Component.m_237113_("Damage: " + number(damage));
	}

	public static AbilityDescriptionLine.IDescriptionLine getTooltip(float minDamage, float maxDamage)
	{
		return (entity, ability) -> Component.m_237113_("Damage: " + number(minDamage) + " - " + number(maxDamage));
	}

	private static String number(float value)
	{
		return value == (int) value ? String.valueOf((int) value) : String.format(java.util.Locale.ROOT, "%.1f", value);
	}
}
