// Stand-in for Mine-Mine no Mi's QuestId: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.quests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;

/** The registered identity of a quest: makes its instances and names the quests to finish before it. */
public class QuestId<T extends Quest>
{
	@FunctionalInterface
	public interface IFactory<T extends Quest>
	{
		T create(QuestId<T> id);
	}

	private final IFactory<T> factory;
	private final List<Supplier<? extends QuestId<?>>> requirements;
	@Nullable
	private ResourceLocation registryName;

	private QuestId(IFactory<T> factory, List<Supplier<? extends QuestId<?>>> requirements)
	{
		this.factory = factory;
		this.requirements = requirements;
	}

	public T createQuest()
	{
		return this.factory.create(this);
	}

	/** The quests that must be finished before this one can be accepted. */
	public List<QuestId<?>> getRequirements()
	{
		List<QuestId<?>> list = new ArrayList<>();
		for (Supplier<? extends QuestId<?>> req : this.requirements)
			list.add(req.get());
		return list;
	}

	/** True when the player has finished every required quest. */
	public boolean isUnlocked(Player player)
	{
		IQuestData data = QuestDataCapability.get(player).orElse(null);
		if (data == null)
			return false;
		for (QuestId<?> req : this.getRequirements())
			if (!data.hasFinishedQuest(req))
				return false;
		return true;
	}

	@Nullable
	public ResourceLocation getRegistryName()
	{
		return this.registryName;
	}

	/** Set by ModRegistry when the quest is registered. */
	public void setRegistryName(ResourceLocation name)
	{
		this.registryName = name;
	}

	public void setLocalizedName(String name)
	{
	}

	@Override
	public String toString()
	{
		return "QuestId[" + this.registryName + "]";
	}

	public static class Builder<T extends Quest>
	{
		private final IFactory<T> factory;
		private final List<Supplier<? extends QuestId<?>>> requirements = new ArrayList<>();

		public Builder(IFactory<T> factory)
		{
			this.factory = factory;
		}

		@SafeVarargs
		public final Builder<T> addRequirements(Supplier<? extends QuestId<?>>... requirements)
		{
			this.requirements.addAll(Arrays.asList(requirements));
			return this;
		}

		public QuestId<T> build()
		{
			return new QuestId<>(this.factory, Collections.unmodifiableList(new ArrayList<>(this.requirements)));
		}
	}
}
