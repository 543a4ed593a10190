/*
 * Defines a two-mode Trion action that cycles the selected trigger slot on either the main or the
 * sub side, chosen by an AltModeComponent. canUseCheck needs a Player with the Trion style and at
 * least one slot on the current side with a trigger assigned in WorldTriggerRuntimeAccess.
 * onUseEvent then passes that side to TriggerLoadoutHelper.cycleSelectedSlot, starts a short
 * cooldown and swings the main hand. Each mode change swaps the display name and icon between the
 * main pair and the sub pair.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TriggerSlot;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.runtime.state.WorldTriggerRuntimeAccess;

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

public class TriggerSwapAbility extends Ability {
    /**
     * Cooldown in ticks for both sides. The tooltip lines and the startCooldown call all use this
     * value, so they stay equal.
     */
    private static final int CONTROL_COOLDOWN_TICKS = 4;

    /**
     * Name and icon pairs for the two sides, chosen by onModeChange. MAIN_ICON is also the
     * registered default icon, matching the starting MAIN mode.
     */
    private static final ResourceLocation MAIN_ICON = new ResourceLocation("fightingstyles", "textures/abilities/grip.png");
    private static final ResourceLocation SUB_ICON = new ResourceLocation("fightingstyles", "textures/abilities/flash_dial.png");
    private static final Component MAIN_NAME = Component.m_237115_("ability.fightingstyles.trigger_swap_main_mode");
    private static final Component SUB_NAME = Component.m_237115_("ability.fightingstyles.trigger_swap_sub_mode");
    private static final Component MAIN_DESC = Component.m_237115_("ability.fightingstyles.trigger_swap_main_mode.desc");
    private static final Component SUB_DESC = Component.m_237115_("ability.fightingstyles.trigger_swap_sub_mode.desc");

    /**
     * Registration entry. Each advanced line shows one side's name in green, then its description
     * and the shared control cooldown.
     */
    public static final AbilityCore<TriggerSwapAbility> INSTANCE = new AbilityCore.Builder<>(
            "trigger_swap_control",
            "Trigger Swap",
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            TriggerSwapAbility::new
    )
            .setIcon(MAIN_ICON)
            .addDescriptionLine(
                    Component.m_237115_("ability.fightingstyles.trigger_swap_control.desc"),
                    Component.m_237115_("ability.fightingstyles.trigger_swap_control.alt_hint")
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> MAIN_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
                    (entity, ability) -> MAIN_DESC,
                    CooldownComponent.getTooltip(CONTROL_COOLDOWN_TICKS)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> SUB_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
                    (entity, ability) -> SUB_DESC,
                    CooldownComponent.getTooltip(CONTROL_COOLDOWN_TICKS)
            )
            .build("fightingstyles");

    /**
     * Current side selector, starting at MAIN. Both canUseCheck and onUseEvent turn it into the
     * same mainSide flag.
     */
    private final AltModeComponent<Mode> altModeComponent;

    public TriggerSwapAbility(AbilityCore<TriggerSwapAbility> abilityCore) {
        super(abilityCore);
        // The change-mode callback keeps the name and icon in step with the side. onModeChange
        // returns true on every call.
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.MAIN)
                .addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, mode));
        this.addComponents(this.altModeComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
        // Set directly because construction starts in MAIN and no change-mode event has fired yet.
        this.setDisplayName(MAIN_NAME);
    }

    /**
     * Checks run in order: Player, then Trion style, then an assigned trigger on the current side.
     * Each failure returns at once with its own message, or none for a non-player.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return AbilityUseResult.fail(null);
        }

        if (!TrionHelper.hasTrionStyle(player)) {
            return AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.requires_trion_style"));
        }

        // mainSide is true only in MAIN mode, so SUB gives false. The same flag picks which side's
        // slots are scanned and which failure message is sent.
        boolean mainSide = this.altModeComponent.getCurrentMode() == Mode.MAIN;
        // Returns success on the first slot holding a non-null trigger. For example, if the side's
        // first slot is empty and its second is filled, the loop skips the first and succeeds on
        // the second.
        for (TriggerSlot slot : TriggerSlot.slotsForSide(mainSide)) {
            if (WorldTriggerRuntimeAccess.getAssignedTrigger(player, slot) != null) {
                return AbilityUseResult.success();
            }
        }

        // Reached only when no slot on the side has an assigned trigger, including when
        // slotsForSide returns no slots. The message key names the side that was empty.
        return AbilityUseResult.fail(Component.m_237115_(
                mainSide ? "message.fightingstyles.trigger_swap_no_main" : "message.fightingstyles.trigger_swap_no_sub"
        ));
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        // Same mode-to-side mapping as in canUseCheck, so the side that passed the check is the
        // side that gets cycled.
        boolean mainSide = this.altModeComponent.getCurrentMode() == Mode.MAIN;
        TriggerLoadoutHelper.cycleSelectedSlot(player, mainSide);
        // Cooldown starts after the cycle call for every ServerPlayer use. A non-server Player
        // returns earlier and gets none.
        this.cooldownComponent.startCooldown(entity, (float) CONTROL_COOLDOWN_TICKS);
        player.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * Picks the name and icon from the new mode. Any value other than SUB falls to the main pair.
     */
    private boolean onModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        if (mode == Mode.SUB) {
            this.setDisplayName(SUB_NAME);
            this.setDisplayIcon(SUB_ICON);
        } else {
            this.setDisplayName(MAIN_NAME);
            this.setDisplayIcon(MAIN_ICON);
        }
        return true;
    }

    /**
     * toString labels each side. Anything other than SUB reads "Swap Main".
     */
    public enum Mode {
        MAIN,
        SUB;

        @Override
        public String toString() {
            return this == SUB ? "Swap Sub" : "Swap Main";
        }
    }
}
