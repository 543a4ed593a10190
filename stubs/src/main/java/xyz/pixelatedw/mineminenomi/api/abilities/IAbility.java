// Stand-in for Mine-Mine no Mi's IAbility: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;

/** One ability instance held by an entity (built by its {@link AbilityCore}). */
public interface IAbility
{
	AbilityCore<?> getCore();

	Component getDisplayName();

	/** The component registered under the key's id, if the ability has one. */
	<C extends AbilityComponent<?>> Optional<C> getComponent(AbilityComponentKey<?> key);

	/** Writes the ability's state (its components under "components") into the tag and returns it. */
	CompoundTag save(CompoundTag tag);

	void load(CompoundTag tag);

	/** Uses the ability: can-use checks, cooldown, then the use events. True when it was used. */
	boolean use(LivingEntity entity);

	/** One game tick of the ability: every component ticks. */
	void tick(LivingEntity entity);
}
