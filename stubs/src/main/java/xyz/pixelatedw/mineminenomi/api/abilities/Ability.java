// Stand-in for Mine-Mine no Mi's Ability: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import com.google.common.collect.MapMaker;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * An ability instance: its components (a cooldown always), can-use checks, use events and equip events.
 * {@link #use} runs the checks (the first failure stops it and its message goes to a player's action bar), refuses
 * while on cooldown, then runs the use events; {@link #tick} ticks every component.
 * {@link #tickAbilities} is the one entry point that ticks all the equipped and passive abilities of an entity.
 */
public abstract class Ability implements IAbility
{
	/** The abilities seen equipped at each entity's last tick, to run the equip events of new ones. */
	private static final Map<LivingEntity, Set<IAbility>> SEEN = Collections.synchronizedMap(new MapMaker().weakKeys().makeMap());

	private final AbilityCore<?> core;
	protected final CooldownComponent cooldownComponent;
	private final List<AbilityComponent<?>> components = new ArrayList<>();
	private final List<ICanUseCheck> canUseChecks = new ArrayList<>();
	private final List<IOnUse> useEvents = new ArrayList<>();
	private final List<IOnEquip> equipEvents = new ArrayList<>();
	@Nullable
	private Component displayName;

	public Ability(AbilityCore<?> core)
	{
		this.core = core;
		this.cooldownComponent = new CooldownComponent(this);
		this.addComponents(this.cooldownComponent);
	}

	/** Adds components (each once); all of them tick, the first of a key is the one found by its key. */
	public void addComponents(AbilityComponent<?>... components)
	{
		for (AbilityComponent<?> component : components)
		{
			if (component != null && !this.components.contains(component))
				this.components.add(component);
		}
	}

	public void addCanUseCheck(ICanUseCheck check)
	{
		this.canUseChecks.add(check);
	}

	public void addUseEvent(IOnUse event)
	{
		this.useEvents.add(event);
	}

	public void addEquipEvent(IOnEquip event)
	{
		this.equipEvents.add(event);
	}

	/** Runs the can-use checks in order; the first failure is returned, else a success. */
	public Result canUse(LivingEntity entity)
	{
		for (ICanUseCheck check : new ArrayList<>(this.canUseChecks))
		{
			Result result = check.canUse(entity, this);
			if (result != null && result.isFail())
				return result;
		}
		return new Result(Result.ResultType.SUCCESS, null);
	}

	@Override
	public boolean use(LivingEntity entity)
	{
		Result result = this.canUse(entity);
		if (result.isFail())
		{
			Component message = result.getMessage();
			if (message != null && entity instanceof Player player)
				player.m_5661_(message, true);
			return false;
		}
		if (this.isOnCooldown())
			return false;
		for (IOnUse event : new ArrayList<>(this.useEvents))
			event.onUse(entity, this);
		return true;
	}

	@Override
	public void tick(LivingEntity entity)
	{
		for (AbilityComponent<?> component : new ArrayList<>(this.components))
			component.tick(entity);
	}

	public boolean isOnCooldown()
	{
		return this.cooldownComponent.isOnCooldown();
	}

	@Override
	public AbilityCore<?> getCore()
	{
		return this.core;
	}

	@Override
	public Component getDisplayName()
	{
		return this.displayName != null ? this.displayName : this.core.getLocalizedName();
	}

	public void setDisplayName(Component name)
	{
		this.displayName = name;
	}

	/**
	 * This stub ignores the icon, unlike Mine-Mine no Mi's ability, which keeps it for display.
	 */
	public void setDisplayIcon(ResourceLocation icon)
	{
	}

	@Override
	@SuppressWarnings("unchecked")
	public <C extends AbilityComponent<?>> Optional<C> getComponent(AbilityComponentKey<?> key)
	{
		for (AbilityComponent<?> component : this.components)
		{
			if (component.getKey().equals(key))
				return Optional.of((C) component);
		}
		return Optional.empty();
	}

	@Override
	public CompoundTag save(CompoundTag tag)
	{
		tag.m_128359_("id", this.core.getRegistryKey().toString());
		CompoundTag states = new CompoundTag();
		for (AbilityComponent<?> component : this.components)
			states.m_128365_(component.getKey().getId().toString(), component.save(new CompoundTag()));
		tag.m_128365_("components", states);
		return tag;
	}

	@Override
	public void load(CompoundTag tag)
	{
		CompoundTag states = tag.m_128469_("components");
		for (AbilityComponent<?> component : this.components)
		{
			String key = component.getKey().getId().toString();
			if (states.m_128425_(key, 10))
				component.load(states.m_128469_(key));
		}
	}

	/**
	 * Ticks every equipped and passive ability of the entity (what MMnM does each living tick); abilities equipped
	 * since the last call first run their equip events. Call it once per tick of the entity.
	 */
	public static void tickAbilities(LivingEntity entity)
	{
		IAbilityData data = AbilityCapability.get(entity).orElse(null);
		if (data == null)
			return;
		Set<IAbility> current = Collections.newSetFromMap(new IdentityHashMap<>());
		current.addAll(data.getEquippedAndPassiveAbilities(ability -> ability != null));
		Set<IAbility> seen = SEEN.get(entity);
		for (IAbility ability : current)
		{
			if ((seen == null || !seen.contains(ability)) && ability instanceof Ability equipped)
			{
				for (IOnEquip event : new ArrayList<>(equipped.equipEvents))
					event.onEquip(entity, equipped);
			}
		}
		SEEN.put(entity, current);
		for (IAbility ability : current)
			ability.tick(entity);
	}

	@FunctionalInterface
	public interface ICanUseCheck
	{
		Result canUse(LivingEntity entity, IAbility ability);
	}

	@FunctionalInterface
	public interface IOnUse
	{
		void onUse(LivingEntity entity, IAbility ability);
	}

	@FunctionalInterface
	public interface IOnEquip
	{
		void onEquip(LivingEntity entity, IAbility ability);
	}
}
