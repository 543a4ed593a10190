/*
 * Registers the raygust_mode item property on the Raygust trigger, so its models can switch looks
 * from the mode stored on each stack.
 */
package coms.fightingstyles.client;

import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;

public final class ModItemProperties {
    public static final ResourceLocation RAYGUST_MODE = new ResourceLocation("fightingstyles", "raygust_mode");

    private ModItemProperties() {
    }

    /**
     * The value is read from the stack's tag on each evaluation, so a stack with no stored mode
     * reports 0.
     */
    public static void register() {
        // 0 = guard, 1 = blade: the mode that TriggerItem keeps on the Raygust's stack
        ItemProperties.m_174570_(ModItems.RAYGUST_TRIGGER.get(), RAYGUST_MODE,
                (stack, level, entity, seed) -> TriggerItem.getRaygustVisualMode(stack) == TriggerItem.RaygustMode.BLADE ? 1.0F : 0.0F);
    }
}
