// Stand-in for Mine-Mine no Mi's RangeComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Finds the living targets of an ability around its user or along the user's look. */
public class RangeComponent extends AbilityComponent<IAbility>
{
	public RangeComponent(IAbility ability)
	{
		super("range", ability);
	}

	/**
	 * The living entities (alive, not the user) whose body comes within {@code width} of the line from the user's
	 * eyes along its look, up to {@code distance} blocks; nearest first. The list may be changed by the caller.
	 */
	public List<LivingEntity> getTargetsInLine(LivingEntity entity, float distance, float width)
	{
		Vec3 start = entity.m_20299_(1.0F);
		Vec3 look = entity.m_20154_().m_82541_();
		Vec3 end = start.m_82549_(look.m_82490_(distance));
		AABB area = new AABB(start, end).m_82400_(width + 1.0D);
		List<LivingEntity> found = entity.m_9236_().m_6443_(LivingEntity.class, area, target -> target != entity && target.m_6084_());
		List<LivingEntity> targets = new ArrayList<>();
		for (LivingEntity target : found)
		{
			Vec3 center = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5D, 0);
			double along = center.m_82546_(start).m_82526_(look);
			if (along < 0 || along > distance + target.m_20205_() * 0.5D)
				continue;
			Vec3 closest = start.m_82549_(look.m_82490_(Math.min(along, distance)));
			double reach = width + Math.max(target.m_20205_(), target.m_20206_()) * 0.5D;
			if (center.m_82554_(closest) <= reach)
				targets.add(target);
		}
		targets.sort((a, b) -> Double.compare(a.m_20182_().m_82554_(start), b.m_20182_().m_82554_(start)));
		return targets;
	}

	public static AbilityDescriptionLine.IDescriptionLine getTooltip(float range, RangeType type)
	{
		String value = range == (int) range ? String.valueOf((int) range) : String.valueOf(range);
		return (entity, ability) -> Component.m_237113_("Range: " + value + " blocks" + (type == RangeType.AOE ? " (area)" : " (line)"));
	}

	public enum RangeType
	{
		AOE, LINE
	}
}
