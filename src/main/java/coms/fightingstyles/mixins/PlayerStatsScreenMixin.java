/*
 * Hooks the end of the stats screen's render method; the injected body only fetches the client
 * instance. buildTitlesLine builds a label naming which border titles the client's player holds,
 * checked through BorderProgressionHelper.
 */
package coms.fightingstyles.mixins;

import coms.fightingstyles.api.BorderProgressionHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.ui.screens.PlayerStatsScreen;

@Mixin(value = PlayerStatsScreen.class, remap = false)
public class PlayerStatsScreenMixin {

    @Inject(method = "m_88315_", at = @At("TAIL"), remap = false)
    private void fightingstyles$renderTrionLabel(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        Minecraft.m_91087_();
    }

    /**
     * Returns null when the player field is unset or no title applies. Otherwise it returns the
     * bold light-purple label followed by ": " and the titles.
     */
    private Component buildTitlesLine() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without this check, the helper calls below would receive null.
        if (minecraft.f_91074_ == null) {
            return null;
        }

        StringBuilder titles = new StringBuilder();
        if (BorderProgressionHelper.isMasterClass(minecraft.f_91074_)) {
            titles.append(Component.m_237115_("border.fightingstyles.title.master_class").getString());
        }
        if (BorderProgressionHelper.isAllRounder(minecraft.f_91074_)) {
            // A comma goes only between titles. Holding both gives "<master title>, <all-rounder
            // title>", and holding one gives just that title.
            if (titles.length() > 0) {
                titles.append(", ");
            }

            titles.append(Component.m_237115_("border.fightingstyles.title.all_rounder").getString());
        }

        // Returning null when neither title is held lets a caller skip the line instead of showing
        // an empty label.
        if (titles.length() == 0) {
            return null;
        }

        // The formatting applies to the translated label; the titles text is a separate literal
        // built as ": " plus the joined string.
        return Component.m_237115_("style.mineminenomi.border_titles")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE)
                .m_7220_(Component.m_237113_(": " + titles));
    }
}
