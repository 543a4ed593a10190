// Stand-in for Mine-Mine no Mi's ObtainItemObjective: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.quests.objectives;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;

/** Met when the player's inventory (main and offhand) holds at least 'count' matching items. */
public class ObtainItemObjective extends Objective
{
	private final Predicate<ItemStack> check;

	public ObtainItemObjective(Quest quest, Component description, int count, Predicate<ItemStack> check)
	{
		super(quest, description, count);
		this.check = check;
	}

	public ObtainItemObjective(Quest quest, Component description, int count, Supplier<Item> item)
	{
		this(quest, description, count, stack -> stack.m_41720_() == item.get());
	}

	/** How many matching items the player holds. */
	public int countItems(Player player)
	{
		Inventory inventory = player.m_150109_();
		return count(inventory.f_35974_) + count(inventory.f_35976_);
	}

	private int count(List<ItemStack> stacks)
	{
		int total = 0;
		for (ItemStack stack : stacks)
			if (stack != null && !stack.m_41619_() && this.check.test(stack))
				total += stack.m_41613_();
		return total;
	}

	@Override
	public float getProgress(Player player)
	{
		return Math.min(this.getMaxProgress(), this.countItems(player));
	}
}
