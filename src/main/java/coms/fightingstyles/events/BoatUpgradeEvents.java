/*
 * Adds upgrade lines to the tooltip of ordinary boat items on the client. The upgrade level comes
 * from UpgradedBoatData, which also supplies the level name and speed percentages. Nothing is
 * added for unupgraded boats or for UpgradedBoatItem stacks.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.api.UpgradedBoatData;
import coms.fightingstyles.items.UpgradedBoatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fightingstyles", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BoatUpgradeEvents {

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // The UpgradedBoatItem check must come before the BoatItem check, so those stacks are
        // skipped even if they are also boat items.
        if (stack.m_41720_() instanceof UpgradedBoatItem) return;
        if (!(stack.m_41720_() instanceof BoatItem)) return;
        
        int level = UpgradedBoatData.getUpgradeLevel(stack);
        // A level of zero or less means the stack was never upgraded, so the tooltip is left
        // unchanged.
        if (level <= 0) return;
        
        String levelName = UpgradedBoatData.getLevelName(level);
        int speedPercent = UpgradedBoatData.getSpeedPercentage(level);
        
        // The empty component adds a blank spacer line above the upgrade block.
        event.getToolTip().add(Component.m_237113_(""));
        event.getToolTip().add(Component.m_237113_(ChatFormatting.GOLD + "Shipwright Upgraded " + levelName));
        event.getToolTip().add(Component.m_237113_(ChatFormatting.GRAY + "Speed Bonus: " + ChatFormatting.GREEN + "+" + speedPercent + "%"));
        
        // Levels 1 to 4 preview the next level's bonus; for example, level 2 shows its own
        // percentage and then the one for level 3. Level 5 or higher shows the maximum line
        // instead.
        if (level < 5) {
            int nextPercent = UpgradedBoatData.getSpeedPercentage(level + 1);
            event.getToolTip().add(Component.m_237113_(ChatFormatting.DARK_GRAY + "Next Level: +" + nextPercent + "%"));
        } else {
            event.getToolTip().add(Component.m_237113_(ChatFormatting.LIGHT_PURPLE + "Maximum Upgrade!"));
        }
    }
}
