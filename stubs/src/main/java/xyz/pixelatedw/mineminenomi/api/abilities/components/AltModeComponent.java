// Stand-in for Mine-Mine no Mi's AltModeComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * The mode an ability is in, one of an enum's constants. Changing it runs the change events with the new mode;
 * if one of them returns false the mode stays as it was.
 */
public class AltModeComponent<T extends Enum<T>> extends AbilityComponent<IAbility>
{
	private final Class<T> modeClass;
	private final List<IChangeModeEvent<T>> changeEvents = new ArrayList<>();
	private T currentMode;

	public AltModeComponent(IAbility ability, Class<T> modeClass, T defaultMode)
	{
		super("alt_mode", ability);
		this.modeClass = modeClass;
		this.currentMode = defaultMode;
	}

	public AltModeComponent<T> addChangeModeEvent(IChangeModeEvent<T> event)
	{
		this.changeEvents.add(event);
		return this;
	}

	public T getCurrentMode()
	{
		return this.currentMode;
	}

	/** Switches to the mode (what the host's alt-mode key does); true when the mode changed. */
	public boolean setMode(LivingEntity entity, T mode)
	{
		if (mode == null || mode == this.currentMode)
			return false;
		for (IChangeModeEvent<T> event : new ArrayList<>(this.changeEvents))
		{
			if (!event.onChangeMode(entity, this.getAbility(), mode))
				return false;
		}
		this.currentMode = mode;
		return true;
	}

	@Override
	public CompoundTag save(CompoundTag tag)
	{
		tag.m_128359_("mode", this.currentMode.name());
		return tag;
	}

	@Override
	public void load(CompoundTag tag)
	{
		String name = tag.m_128461_("mode");
		for (T mode : this.modeClass.getEnumConstants())
		{
			if (mode.name().equals(name))
				this.currentMode = mode;
		}
	}

	@FunctionalInterface
	public interface IChangeModeEvent<T>
	{
		boolean onChangeMode(LivingEntity entity, IAbility ability, T mode);
	}
}
