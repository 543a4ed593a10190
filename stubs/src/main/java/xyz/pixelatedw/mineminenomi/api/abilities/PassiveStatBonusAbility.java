// Stand-in for Mine-Mine no Mi's PassiveStatBonusAbility: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * A passive that puts attribute modifiers on its user while its check passes and takes them off when it fails.
 * Static modifiers are fixed; dynamic ones are computed for the entity again every tick.
 */
public abstract class PassiveStatBonusAbility extends PassiveAbility
{
	private final Map<Attribute, Function<LivingEntity, AttributeModifier>> bonuses = new LinkedHashMap<>();

	public PassiveStatBonusAbility(AbilityCore<?> core)
	{
		super(core);
	}

	public void pushStaticAttribute(Attribute attribute, AttributeModifier modifier)
	{
		this.bonuses.put(attribute, entity -> modifier);
	}

	public void pushDynamicAttribute(Attribute attribute, Function<LivingEntity, AttributeModifier> modifier)
	{
		this.bonuses.put(attribute, modifier);
	}

	/** When the bonuses apply; always unless overridden. */
	public Predicate<LivingEntity> getCheck()
	{
		return entity -> true;
	}

	@Override
	public void tick(LivingEntity entity)
	{
		super.tick(entity);
		boolean active = this.getCheck().test(entity);
		for (Map.Entry<Attribute, Function<LivingEntity, AttributeModifier>> bonus : this.bonuses.entrySet())
		{
			AttributeInstance instance = entity.m_21051_(bonus.getKey());
			if (instance == null)
				continue;
			AttributeModifier modifier = bonus.getValue().apply(entity);
			if (modifier == null)
				continue;
			instance.m_22120_(modifier.m_22209_());
			if (active)
				instance.m_22118_(modifier);
		}
	}
}
