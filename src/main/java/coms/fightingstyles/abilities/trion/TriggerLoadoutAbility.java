/*
 * Defines a two-mode Trion player action: one mode toggles the trigger state through
 * TriggerLoadoutHelper, the other syncs holder data and asks ModNetwork to open the holder screen
 * on the client. An AltModeComponent holds the current mode. Each mode change swaps the display
 * name and icon, and each use reads the mode at that moment to pick its branch. Use is gated by
 * canUseCheck, which needs a Player with the Trion style. A completed use starts a short cooldown
 * and swings the main hand.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.network.ModNetwork;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class TriggerLoadoutAbility extends Ability {
    /**
     * Cooldown in ticks for both modes. The same constant feeds both tooltip lines, so the
     * cooldown shown to the player matches the one started in onUseEvent.
     */
    private static final int CONTROL_COOLDOWN_TICKS = 4;

    /**
     * Icon and name pairs for the two modes, chosen by onModeChange. TOGGLE_ICON is also the
     * registered default icon, which fits the starting TRIGGER_ON mode.
     */
    private static final ResourceLocation TOGGLE_ICON = new ResourceLocation("fightingstyles", "textures/abilities/defense.png");
    private static final ResourceLocation HOLDER_ICON = new ResourceLocation("fightingstyles", "textures/abilities/wip.png");
    private static final Component TOGGLE_NAME = Component.m_237115_("ability.fightingstyles.trigger_loadout_toggle_mode");
    private static final Component HOLDER_NAME = Component.m_237115_("ability.fightingstyles.trigger_loadout_menu_mode");
    private static final Component TOGGLE_DESC = Component.m_237115_("ability.fightingstyles.trigger_loadout_toggle_mode.desc");
    private static final Component HOLDER_DESC = Component.m_237115_("ability.fightingstyles.trigger_loadout_menu_mode.desc");

    /**
     * Registration entry with id, display name, category, type and constructor. Each advanced
     * description line shows one mode's name in green, then its description and the shared control
     * cooldown.
     */
    public static final AbilityCore<TriggerLoadoutAbility> INSTANCE = new AbilityCore.Builder<>(
            "trigger_loadout_control",
            "Trigger Loadout",
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            TriggerLoadoutAbility::new
    )
            .setIcon(TOGGLE_ICON)
            .addDescriptionLine(
                    Component.m_237115_("ability.fightingstyles.trigger_loadout_control.desc"),
                    Component.m_237115_("ability.fightingstyles.trigger_loadout_control.alt_hint")
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> TOGGLE_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
                    (entity, ability) -> TOGGLE_DESC,
                    CooldownComponent.getTooltip(CONTROL_COOLDOWN_TICKS)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> HOLDER_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
                    (entity, ability) -> HOLDER_DESC,
                    CooldownComponent.getTooltip(CONTROL_COOLDOWN_TICKS)
            )
            .build("fightingstyles");

    /**
     * Holds the current Mode, starting at TRIGGER_ON, and is read on every use to choose the
     * branch.
     */
    private final AltModeComponent<Mode> altModeComponent;

    public TriggerLoadoutAbility(AbilityCore<TriggerLoadoutAbility> abilityCore) {
        super(abilityCore);
        // The change-mode callback keeps the shown name and icon in step with the mode.
        // onModeChange returns true on every call.
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.TRIGGER_ON)
                .addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, mode));
        this.addComponents(this.altModeComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
        // Set directly because construction starts in TRIGGER_ON and no change-mode event has
        // fired yet to set the name.
        this.setDisplayName(TOGGLE_NAME);
    }

    /**
     * Non-players fail with no message, and players without the Trion style fail with a message.
     * Any Player passes this check, but onUseEvent acts only for a ServerPlayer.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return AbilityUseResult.fail(null);
        }

        if (!TrionHelper.hasTrionStyle(player)) {
            return AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.requires_trion_style"));
        }

        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // A Player that is not a ServerPlayer returns here, before any helper call, cooldown or
        // swing.
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        if (this.altModeComponent.getCurrentMode() == Mode.HOLDER_MENU) {
            // Holder data is synced before the open-screen packet is sent, so the sync goes out
            // ahead of the screen request.
            TriggerLoadoutHelper.syncHolderData(player);
            ModNetwork.sendOpenTriggerHolderScreenToClient(player);
        } else {
            TriggerLoadoutHelper.toggleTriggerOn(player);
        }

        // Runs after either branch, whatever the helper calls did, so every server-side use costs
        // the four-tick cooldown.
        this.cooldownComponent.startCooldown(entity, (float) CONTROL_COOLDOWN_TICKS);
        player.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * Picks the name and icon pair from the new mode. Any value other than HOLDER_MENU falls to
     * the toggle pair.
     */
    private boolean onModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        if (mode == Mode.HOLDER_MENU) {
            this.setDisplayName(HOLDER_NAME);
            this.setDisplayIcon(HOLDER_ICON);
        } else {
            this.setDisplayName(TOGGLE_NAME);
            this.setDisplayIcon(TOGGLE_ICON);
        }
        return true;
    }

    /**
     * toString gives a readable label for each mode. Anything other than HOLDER_MENU reads
     * "Trigger On".
     */
    public enum Mode {
        TRIGGER_ON,
        HOLDER_MENU;

        @Override
        public String toString() {
            return this == HOLDER_MENU ? "Holder Menu" : "Trigger On";
        }
    }
}
