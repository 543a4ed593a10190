/*
 * Draws the player's Trion gauge and a trigger loadout panel onto the HUD after vanilla overlays
 * render, reading state from WorldTriggerRuntimeAccess, TriggerLoadoutHelper and
 * BorderProgressionHelper each time. onRenderOverlay picks where to draw: in combat mode it
 * attaches to the experience bar pass and draws a textured gauge beside the ability bars,
 * otherwise it attaches to the hotbar pass and draws a flat bar. Both paths then call
 * renderTriggerModeInfo, which lays out a header row of chips plus one slot strip per side through
 * the shared chip, cell and label helpers.
 */
package coms.fightingstyles.client;

import com.mojang.blaze3d.systems.RenderSystem;

import coms.fightingstyles.api.BorderProgressionHelper;
import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TriggerSlot;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.GunnerWeaponItem;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.runtime.state.WorldTriggerRuntimeAccess;

import java.awt.Color;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PauseTickComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.handlers.ui.CombatModeHandler;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModResources;

/**
 * Trion gauge and trigger loadout overlay.
 * Reads live state from {@link WorldTriggerRuntimeAccess} on every frame.
 */
@Mod.EventBusSubscriber(modid = "fightingstyles", value = Dist.CLIENT)
public final class TrionOverlayRenderer {
    /**
     * Flat bar size in pixels; the fill area is two pixels narrower and shorter because of the
     * one-pixel frame.
     */
    private static final int BAR_WIDTH = 112;
    private static final int BAR_HEIGHT = 10;
    /**
     * The panel dimensions feed the panel's vertical anchor and the right edge that right-aligned
     * header chips start from.
     */
    private static final int TRIGGER_PANEL_WIDTH = 196;
    private static final int TRIGGER_PANEL_HEIGHT = 62;
    /**
     * Each slot cell is 18 pixels square and cells sit 2 pixels apart, so a strip advances 20
     * pixels per slot.
     */
    private static final int CELL_SIZE = 18;
    private static final int CELL_GAP = 2;

    private TrionOverlayRenderer() {
    }

    /**
     * Post fires once for every vanilla overlay in a frame, so each branch filters on one overlay
     * id to draw exactly once per frame.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        // No overlay is drawn without a local player or when shouldRender rejects it.
        if (player == null || !shouldRender(player)) {
            return;
        }

        // A missing stats capability counts as not being in combat mode.
        boolean inCombatMode = EntityStatsCapability.get(player)
                .map(IEntityStats::isInCombatMode)
                .orElse(false);

        if (inCombatMode) {
            // Combat mode draws alongside the experience bar pass and skips the flat bar entirely.
            if (!event.getOverlay().id().equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())) {
                return;
            }

            renderCombatGauge(event.getGuiGraphics(), minecraft, player);
            renderTriggerModeInfo(event.getGuiGraphics(), minecraft, player);
            return;
        }

        // Outside combat mode only the hotbar pass draws.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        int maxTrion = WorldTriggerRuntimeAccess.getMaxTrion(player);
        // A max of zero or less means the player has no Trion pool, and the flat bar and the
        // trigger panel are both skipped.
        if (maxTrion <= 0) {
            return;
        }

        int currentTrion = WorldTriggerRuntimeAccess.getCurrentTrion(player);
        int screenHeight = minecraft.m_91268_().m_85446_();
        int x = 10;
        int y = screenHeight - 58;
        // The fill spans the 110-pixel interior; a fill of 0.5 gives round(110 * 0.5) = 55 pixels.
        int fillWidth = Math.round((BAR_WIDTH - 2) * WorldTriggerRuntimeAccess.getTrionFill(player));
        GuiGraphics graphics = event.getGuiGraphics();

        // Three layers are drawn in order: outer frame, darker interior, then the cyan fill over
        // it, with the numeric label 10 pixels above.
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xAA081A22);
        graphics.m_280509_(x + 1, y + 1, x + BAR_WIDTH - 1, y + BAR_HEIGHT - 1, 0xAA0E3544);
        graphics.m_280509_(x + 1, y + 1, x + 1 + fillWidth, y + BAR_HEIGHT - 1, 0xFF2ED5D2);
        graphics.m_280056_(minecraft.f_91062_, currentTrion + " / " + maxTrion, x, y - 10, 0xE8FCFF, false);
        renderTriggerModeInfo(graphics, minecraft, player);
    }

    private static boolean shouldRender(Player player) {
        return false;
    }

    /**
     * Draws the combat-mode gauge from the shared widget texture, placed left of screen centre and
     * shifted by the gauge index so it does not overlap other ability gauges.
     */
    private static void renderCombatGauge(GuiGraphics graphics, Minecraft minecraft, Player player) {
        int maxTrion = WorldTriggerRuntimeAccess.getMaxTrion(player);
        // Without a Trion pool no combat gauge is drawn, but the caller still draws the trigger
        // panel.
        if (maxTrion <= 0) {
            return;
        }

        int currentTrion = WorldTriggerRuntimeAccess.getCurrentTrion(player);
        int screenWidth = minecraft.m_91268_().m_85445_();
        int screenHeight = minecraft.m_91268_().m_85446_();
        int gaugeIndex = getCombatGaugeIndex(player);
        // Each gauge slot is 35 pixels wide; with index 3 the anchor is screenWidth / 2 - 110 -
        // 105.
        int anchorX = screenWidth / 2 - 110 - 35 * gaugeIndex;

        RenderSystem.enableBlend();
        graphics.m_280218_(ModResources.WIDGETS, anchorX + 6, screenHeight - 42, 0, 52, 23, 40);
        // The fill maps to a vertical texture offset between 24 and 52: fill 0 gives 23, raised to
        // 24; fill 0.5 gives 38; fill 1 gives 53, capped at 52.
        int barHeight = (int) (WorldTriggerRuntimeAccess.getTrionFill(player) * 30.0F) + 23;
        if (barHeight > 0 && barHeight < 24) {
            barHeight = 24;
        } else if (barHeight > 52) {
            barHeight = 52;
        }
        barHeight = Mth.m_14045_(barHeight, 0, 52);
        // The computed value is the v coordinate of a 16x32 region, so the fill level selects
        // which band of the texture shows.
        graphics.m_280218_(ModResources.WIDGETS, anchorX + 10, screenHeight - 42, 32, barHeight, 16, 32);

        String trionLabel = Integer.toString(currentTrion);
        // The number is centred on anchorX + 18 by subtracting half its pixel width.
        RendererHelper.drawStringWithBorder(minecraft.f_91062_, graphics, trionLabel, anchorX + 18 - minecraft.f_91062_.m_92895_(trionLabel) / 2, screenHeight - 12, new Color(214, 251, 255).getRGB());
        RenderSystem.disableBlend();
    }

    /**
     * Builds the trigger panel anchored at screenHeight - 126, for example y = 114 on a
     * 240-pixel-tall screen.
     */
    private static void renderTriggerModeInfo(GuiGraphics graphics, Minecraft minecraft, Player player) {
        int screenHeight = minecraft.m_91268_().m_85446_();
        int x = 10;
        int y = screenHeight - BAR_HEIGHT - TRIGGER_PANEL_HEIGHT - 54;

        boolean triggerOn = WorldTriggerRuntimeAccess.isTriggerOn(player);
        int bailoutSeconds = TriggerLoadoutHelper.getBailoutCooldownSeconds(player);
        TriggerItem.Type activeMain = WorldTriggerRuntimeAccess.getActiveTrigger(player, true);
        TriggerItem.Type activeSub = WorldTriggerRuntimeAccess.getActiveTrigger(player, false);
        TriggerSlot activeMainSlot = WorldTriggerRuntimeAccess.getSelectedSlot(player, true);
        TriggerSlot activeSubSlot = WorldTriggerRuntimeAccess.getSelectedSlot(player, false);
        Set<TriggerItem.Type> composites = WorldTriggerRuntimeAccess.getDerivedCompositeTriggers(player);
        // Only the first composite the set yields is shown in the header.
        TriggerItem.Type compositeType = composites.stream().findFirst().orElse(null);
        GunnerWeaponItem heldGun = getHeldGunnerWeapon(player);
        TriggerItem.FirearmFrame heldGunFrame = heldGun == null ? null : heldGun.getFrame();
        TriggerItem.Type gunModifier = heldGunFrame == null ? null : GunnerWeaponItem.getActiveModifierTrigger(player, heldGunFrame);
        // Holding a gunner weapon makes its active modifier the displayed type even when that is
        // null; otherwise the ranged type comes from the active triggers and composites.
        TriggerItem.Type triggerType = heldGunFrame == null ? getDisplayedRangedTriggerType(player, activeMain, activeSub, composites) : gunModifier;
        TriggerItem.GunControlMode mode = TriggerItem.getGunControlMode(player);
        // A lock target is looked up only for guided projectile triggers, and LOCK shows only if
        // that target is hostile.
        LivingEntity lockTarget = triggerType != null && triggerType.isGuidedProjectileTrigger() ? TrionHelper.getTargetInSight(player, 22.0D, 1.1D) : null;
        boolean lockReady = lockTarget != null && TrionHelper.isHostile(player, lockTarget);
        Font font = minecraft.f_91062_;

        int headerY = y + 6;
        int rowX = x + 6;
        int rowOneY = y + 24;
        int rowTwoY = y + 42;

        BorderProgressionHelper.BorderRank borderRank = BorderProgressionHelper.getDisplayRank(player);
        // Left chips grow rightward: the rank chip returns its right edge and the ON/OFF chip
        // starts 4 pixels after it.
        int leftChipX = renderChip(graphics, font, x + 6, headerY, borderRank.getShortLabel(), getRankBackground(borderRank), getRankColor(borderRank)) + 4;
        renderChip(graphics, font, leftChipX, headerY, triggerOn ? "ON" : "OFF", triggerOn ? 0xAA163A33 : 0xAA3D1820, triggerOn ? 0x8FFFE5 : 0xFF9E94);
        // Right chips grow leftward from 6 pixels inside the panel edge, so the first one drawn
        // sits rightmost.
        int chipRight = x + TRIGGER_PANEL_WIDTH - 6;
        if (lockReady) {
            chipRight = renderRightChip(graphics, font, chipRight, headerY, "LOCK", 0xAA173C44, 0x7BFFF2);
        }
        if (heldGunFrame != null) {
            chipRight = renderRightChip(graphics, font, chipRight, headerY, getGunModifierLabel(heldGun, triggerOn, gunModifier), getGunModifierBackground(triggerOn, gunModifier), getGunModifierColor(triggerOn, gunModifier));
        }
        if (triggerType != null && triggerOn) {
            chipRight = renderRightChip(graphics, font, chipRight, headerY, getModeLabel(mode), getModeBackground(mode), getModeColor(mode));
        }
        if (bailoutSeconds > 0) {
            chipRight = renderRightChip(graphics, font, chipRight, headerY, "B " + bailoutSeconds + "s", 0xAA3D2B16, 0xFFD18A);
        }
        if (compositeType != null) {
            // The composite cell starts at least 28 pixels past the left chips and never nearer
            // than x + 60.
            int compositeX = Math.max(leftChipX + 28, x + 60);
            renderTriggerCell(graphics, compositeX, headerY, compositeType, false);
            graphics.m_280056_(font, formatTriggerName(compositeType), compositeX + CELL_SIZE + 4, headerY + 5, 0xFFD58A, false);
        }

        renderSlotStrip(graphics, minecraft, player, rowX, rowOneY, true, activeMainSlot, activeMain, 0xE8FCFF);
        renderSlotStrip(graphics, minecraft, player, rowX, rowTwoY, false, activeSubSlot, activeSub, 0xCFE9F2);

    }

    /**
     * Draws one side's strip: an M or S label, one cell per slot returned by
     * TriggerSlot.slotsForSide, then the active trigger name after the last cell.
     */
    private static void renderSlotStrip(GuiGraphics graphics, Minecraft minecraft, Player player, int x, int y, boolean main,
                                        @Nullable TriggerSlot activeSlot, @Nullable TriggerItem.Type activeType, int nameColor) {
        graphics.m_280056_(minecraft.f_91062_, main ? "M" : "S", x, y + 5, main ? 0x8FFFE5 : 0xA6D8FF, false);
        int cellX = x + 10;
        List<TriggerSlot> slots = TriggerSlot.slotsForSide(main);
        for (TriggerSlot slot : slots) {
            // The cell whose slot equals the selected slot gets the bright border; a null
            // selection highlights none.
            renderTriggerCell(graphics, cellX, y, WorldTriggerRuntimeAccess.getAssignedTrigger(player, slot), slot == activeSlot);
            cellX += CELL_SIZE + CELL_GAP;
        }

        graphics.m_280056_(minecraft.f_91062_, formatTriggerName(activeType), cellX + 6, y + 5, nameColor, false);
    }

    /**
     * An 18-pixel cell is a one-pixel border around a 16-pixel interior; an assigned type shows
     * its item icon, an empty slot shows a thin dash from y + 8 to y + 10.
     */
    private static void renderTriggerCell(GuiGraphics graphics, int x, int y, @Nullable TriggerItem.Type type, boolean active) {
        int borderColor = active ? 0xFF69F3EA : 0x88445A67;
        int backgroundColor = type == null ? 0x66101921 : 0xAA132633;
        graphics.m_280509_(x, y, x + CELL_SIZE, y + CELL_SIZE, borderColor);
        graphics.m_280509_(x + 1, y + 1, x + CELL_SIZE - 1, y + CELL_SIZE - 1, backgroundColor);
        if (type != null) {
            graphics.m_280480_(new ItemStack(ModItems.getTriggerItem(type)), x + 1, y + 1);
        } else {
            graphics.m_280509_(x + 4, y + 8, x + CELL_SIZE - 4, y + 10, 0x88526973);
        }
    }

    /**
     * Chip width is text width plus 4 pixels of padding on each side; for 20-pixel text the chip
     * is 28 wide and the returned right edge is x + 28.
     */
    private static int renderChip(GuiGraphics graphics, Font font, int x, int y, String text, int backgroundColor, int textColor) {
        int width = font.m_92895_(text) + 8;
        graphics.m_280509_(x, y, x + width, y + 12, backgroundColor);
        graphics.m_280056_(font, text, x + 4, y + 2, textColor, false);
        return x + width;
    }

    /**
     * Returns the new left edge minus a 4-pixel gap, so successive calls stack chips leftward
     * without overlap.
     */
    private static int renderRightChip(GuiGraphics graphics, Font font, int rightX, int y, String text, int backgroundColor, int textColor) {
        int width = font.m_92895_(text) + 8;
        int leftX = rightX - width;
        graphics.m_280509_(leftX, y, rightX, y + 12, backgroundColor);
        graphics.m_280056_(font, text, leftX + 4, y + 2, textColor, false);
        return leftX - 4;
    }

    /**
     * Precision and pressure have their own labels; any other mode falls through to the assault
     * label.
     */
    private static String getModeLabel(TriggerItem.GunControlMode mode) {
        return switch (mode) {
            case PRECISION -> "PREC";
            case PRESSURE -> "PRES";
            default -> "ASLT";
        };
    }

    private static int getModeBackground(TriggerItem.GunControlMode mode) {
        return switch (mode) {
            case PRECISION -> 0xAA173241;
            case PRESSURE -> 0xAA3F2A15;
            default -> 0xAA17393A;
        };
    }

    private static int getModeColor(TriggerItem.GunControlMode mode) {
        return switch (mode) {
            case PRECISION -> 0x9EFBFF;
            case PRESSURE -> 0xFFD18A;
            default -> 0xC6FFF7;
        };
    }

    /**
     * Ranks B, A and S get distinct tints; any other rank uses the default blue.
     */
    private static int getRankBackground(BorderProgressionHelper.BorderRank rank) {
        return switch (rank) {
            case B -> 0xAA17393A;
            case A -> 0xAA403114;
            case S -> 0xAA4A1D1D;
            default -> 0xAA173241;
        };
    }

    private static int getRankColor(BorderProgressionHelper.BorderRank rank) {
        return switch (rank) {
            case B -> 0x8FFFE5;
            case A -> 0xFFD58A;
            case S -> 0xFF9F9F;
            default -> 0x9EFBFF;
        };
    }

    /**
     * Trigger off yields "<prefix> OFF"; on with no modifier yields "<prefix> BASE", otherwise the
     * shortened modifier name.
     */
    private static String getGunModifierLabel(GunnerWeaponItem heldGun, boolean triggerOn, @Nullable TriggerItem.Type modifierType) {
        String prefix = heldGun.getOverlayPrefix();
        if (!triggerOn) {
            return prefix + " OFF";
        }
        return prefix + " " + (modifierType == null ? "BASE" : formatTriggerName(modifierType));
    }

    private static int getGunModifierBackground(boolean triggerOn, @Nullable TriggerItem.Type modifierType) {
        if (!triggerOn) {
            return 0xAA3D1820;
        }
        return modifierType == null ? 0xAA173241 : 0xAA274018;
    }

    private static int getGunModifierColor(boolean triggerOn, @Nullable TriggerItem.Type modifierType) {
        if (!triggerOn) {
            return 0xFF9E94;
        }
        return modifierType == null ? 0x9EFBFF : 0xFFD58A;
    }

    /**
     * Counts equipped and passive abilities that have a gauge component and are not paused; the
     * Trion gauge takes the next slot after them.
     */
    private static int getCombatGaugeIndex(Player player) {
        IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
        if (abilityData == null) {
            // Without ability data the gauge takes the first slot.
            return 1;
        }

        Set<IAbility> gauges = abilityData.getEquippedAndPassiveAbilities(ability -> ability.getComponent((AbilityComponentKey) ModAbilityComponents.GAUGE.get()).isPresent());
        int gaugeCount = 0;
        for (IAbility gauge : gauges) {
            boolean paused = gauge.getComponent((AbilityComponentKey) ModAbilityComponents.PAUSE_TICK.get()).map(component -> ((PauseTickComponent) component).isPaused()).orElse(false);
            if (!paused) {
                gaugeCount++;
            }
        }

        // With two unpaused gauges the result is 3; the clamp keeps it at least 1, and the upper
        // bound adds the combat ability bar count.
        return Mth.m_14045_(gaugeCount + 1, 1, CombatModeHandler.abilityBars + gaugeCount + 1);
    }

    /**
     * Returns the first ranged type in priority order: active main, then active sub, then any
     * ranged composite; null if none qualifies.
     */
    @Nullable
    private static TriggerItem.Type getDisplayedRangedTriggerType(Player player, @Nullable TriggerItem.Type activeMain, @Nullable TriggerItem.Type activeSub, Set<TriggerItem.Type> composites) {
        if (activeMain != null && activeMain.isRangedTrigger()) {
            return activeMain;
        }
        if (activeSub != null && activeSub.isRangedTrigger()) {
            return activeSub;
        }
        return composites.stream().filter(TriggerItem.Type::isRangedTrigger).findFirst().orElse(null);
    }

    /**
     * Null shows as "-"; otherwise the localized name drops " Trigger" and turns " Black" into "
     * BT", so "Spider Trigger" becomes "Spider".
     */
    private static String formatTriggerName(@Nullable TriggerItem.Type type) {
        if (type == null) {
            return "-";
        }

        String displayName = Component.m_237115_(type.getNameKey()).getString();
        return displayName.replace(" Trigger", "").replace(" Black", " BT");
    }

    private static boolean isTriggerStack(ItemStack stack) {
        return stack.m_41720_() instanceof TriggerItem;
    }

    @Nullable
    private static GunnerWeaponItem getHeldGunnerWeapon(Player player) {
        if (player.m_21205_().m_41720_() instanceof GunnerWeaponItem weaponItem) {
            return weaponItem;
        }
        if (player.m_21206_().m_41720_() instanceof GunnerWeaponItem weaponItem) {
            return weaponItem;
        }
        return null;
    }
}
