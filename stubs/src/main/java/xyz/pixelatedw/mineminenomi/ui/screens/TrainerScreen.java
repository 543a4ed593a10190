// Stand-in for Mine-Mine no Mi's trainer screen: not the real class; what the host shows for a trainer.
package xyz.pixelatedw.mineminenomi.ui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.entities.ITrainer;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;

/**
 * Titled with the trainer's name, one button a quest the trainer offers the player now (getAcceptableQuests), named by
 * the quest's title. Pressing one accepts the quest, tells the player the result and lays the buttons out again.
 */
public class TrainerScreen extends Screen
{
	private final ITrainer trainer;
	private final Player player;

	public TrainerScreen(Entity entity, ITrainer trainer, Player player)
	{
		super(Component.m_237115_(entity.m_6095_().m_20675_()));
		this.trainer = trainer;
		this.player = player;
	}

	@Override
	protected void m_7856_()
	{
		int y = 40;
		for (QuestId<?> quest : this.trainer.getAcceptableQuests(this.player))
		{
			ResourceLocation id = quest.getRegistryName();
			Component title = Component.m_237115_("quest." + id.m_135827_() + "." + id.m_135815_());
			this.m_142416_(Button.m_253074_(title, button -> this.accept(quest, title)).m_252987_(this.f_96543_ / 2 - 75, y, 150, 20).m_253136_());
			y += 24;
		}
	}

	private void accept(QuestId<?> quest, Component title)
	{
		Result result = QuestDataCapability.get(this.player).orElseThrow().acceptQuest(this.player, quest);
		this.player.m_5661_(result.isSuccess() ? Component.m_237113_("Accepted ").m_7220_(title) : result.getMessage(), false);
		this.m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
	}
}
