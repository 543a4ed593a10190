// Stand-in for Mine-Mine no Mi's HitTrackerComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Remembers which entities were hit, so each is hit once until the hits are cleared. */
public class HitTrackerComponent extends AbilityComponent<IAbility>
{
	private final Set<UUID> hits = new HashSet<>();

	public HitTrackerComponent(IAbility ability)
	{
		super("hit_tracker", ability);
	}

	/** True (and the hit is remembered) when the entity was not hit since the last clear. */
	public boolean canHit(Entity target)
	{
		return this.hits.add(target.m_20148_());
	}

	public void clearHits()
	{
		this.hits.clear();
	}
}
