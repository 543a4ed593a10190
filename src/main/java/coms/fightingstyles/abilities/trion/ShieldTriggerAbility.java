/*
 * Runs the Shield trigger as a continuous ability built on AbstractContinuousTriggerAbility. It
 * has three modes held in an AltModeComponent: Focused, Fixed and Full Guard. The base class calls
 * back for the start check, the per-second trion drain, the start, each tick and the end. This
 * class answers each callback according to the current mode. On start, the mode is passed to the
 * trigger item so it can place a shield. Full Guard also refreshes two tracked effects every tick.
 * On end, the player's nearby shields are removed before the base class finishes.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.entities.TrionShieldEntity;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class ShieldTriggerAbility extends AbstractContinuousTriggerAbility {
	private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.SHIELD;
	/**
	 * Trion drained per second in each mode. Focused is the cheapest at 4 and Full Guard the most
	 * costly at 7. The same values appear in the tooltips below.
	 */
	private static final int FOCUSED_DRAIN_PER_SECOND = 4;
	private static final int FIXED_DRAIN_PER_SECOND = 5;
	private static final int FULL_GUARD_DRAIN_PER_SECOND = 7;
	private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/defense.png");
	private static final Component FOCUSED_NAME = Component.m_237115_("ability.fightingstyles.shield_focus_mode");
	private static final Component FIXED_NAME = Component.m_237115_("ability.fightingstyles.shield_fixed_mode");
	private static final Component FULL_GUARD_NAME = Component.m_237115_("ability.fightingstyles.shield_full_guard_mode");
	private static final Component FOCUSED_DESC = Component.m_237115_("ability.fightingstyles.shield_focus_mode.desc");
	private static final Component FIXED_DESC = Component.m_237115_("ability.fightingstyles.shield_fixed_mode.desc");
	private static final Component FULL_GUARD_DESC = Component.m_237115_("ability.fightingstyles.shield_full_guard_mode.desc");

	/**
	 * There are three advanced description blocks, one per mode. Each lists that mode's drain rate
	 * and the shared trigger cooldown.
	 */
	public static final AbilityCore<ShieldTriggerAbility> INSTANCE = new AbilityCore.Builder<ShieldTriggerAbility>(
			TRIGGER_TYPE.getId(), TRIGGER_TYPE.getId(), AbilityCategory.STYLE, AbilityType.ACTION, ShieldTriggerAbility::new)
			.setIcon(ICON)
			.addDescriptionLine(
					Component.m_237115_(TRIGGER_TYPE.getAbilityDescriptionKey()),
					Component.m_237115_("ability.fightingstyles.trigger_register_requirement"),
					Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()),
					Component.m_237115_("tooltip.fightingstyles.trion_drain_mode_hint"))
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> FOCUSED_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> FOCUSED_DESC,
					(entity, ability) -> Component.m_237110_("tooltip.fightingstyles.trion_drain_per_second", FOCUSED_DRAIN_PER_SECOND),
					CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks()))
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> FIXED_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> FIXED_DESC,
					(entity, ability) -> Component.m_237110_("tooltip.fightingstyles.trion_drain_per_second", FIXED_DRAIN_PER_SECOND),
					CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks()))
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> FULL_GUARD_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> FULL_GUARD_DESC,
					(entity, ability) -> Component.m_237110_("tooltip.fightingstyles.trion_drain_per_second", FULL_GUARD_DRAIN_PER_SECOND),
					CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks()))
			.build("fightingstyles");

	/**
	 * Starts in FOCUSED, which matches the drain rate and display name given in the constructor.
	 */
	private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.FOCUSED)
			.addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, mode));

	public ShieldTriggerAbility(AbilityCore<ShieldTriggerAbility> core) {
		// FOCUSED_DRAIN_PER_SECOND is handed to the base class as the starting rate.
		// getTrionDrainPerSecond overrides it per mode.
		super(core, TRIGGER_TYPE, FOCUSED_DRAIN_PER_SECOND, TRIGGER_TYPE.getCooldownTicks(), null);
		this.addComponents(this.altModeComponent);
		// Registers the two effects that onContinuousTick applies with applyContinuousEffect.
		this.trackContinuousEffects(MobEffects.f_19597_, MobEffects.f_19606_);
		this.setDisplayName(FOCUSED_NAME);
	}

	@Override
	protected AbilityUseResult canStartContinuity(LivingEntity entity, IAbility ability) {
		return TriggerLoadoutHelper.canUseTriggerAbility(entity, TRIGGER_TYPE);
	}

	@Override
	protected int getTrionDrainPerSecond(LivingEntity entity, IAbility ability) {
		return switch (this.altModeComponent.getCurrentMode()) {
			case FOCUSED -> FOCUSED_DRAIN_PER_SECOND;
			case FIXED -> FIXED_DRAIN_PER_SECOND;
			case FULL_GUARD -> FULL_GUARD_DRAIN_PER_SECOND;
		};
	}

	@Override
	protected boolean onContinuousStart(LivingEntity entity, IAbility ability) {
		// On this branch, start is reported as successful without using the item; the shield
		// itself is only created in the server branch below.
		if (entity.m_9236_().m_5776_())
			return true;
		// A non-player, or a level that is not a ServerLevel, refuses to start. A false result
		// from the item's useShieldFromAbility does the same, and then the hand is not used.
		if (!(entity instanceof Player player) || !(entity.m_9236_() instanceof ServerLevel serverLevel))
			return false;

		TriggerItem triggerItem = ModItems.getTriggerItem(TRIGGER_TYPE);
		if (!triggerItem.useShieldFromAbility(serverLevel, player, toTriggerMode(this.altModeComponent.getCurrentMode())))
			return false;
		player.m_6674_(TriggerLoadoutHelper.getTriggerUseHand(player, TRIGGER_TYPE));
		return true;
	}

	@Override
	protected void onContinuousTick(LivingEntity entity, IAbility ability) {
		// Only Full Guard adds effects; the other modes rely on the shield alone.
		if (this.altModeComponent.getCurrentMode() != Mode.FULL_GUARD)
			return;
		// Duration 25 with amplifiers 1 and 0. Because this runs every tick while Full Guard
		// lasts, the effects keep getting renewed and don't lapse during use.
		this.applyContinuousEffect(entity, MobEffects.f_19597_, 25, 1);
		this.applyContinuousEffect(entity, MobEffects.f_19606_, 25, 0);
	}

	@Override
	protected boolean onContinuousEnd(LivingEntity entity, IAbility ability) {
		// Remove every shield this player still owns nearby
		if (entity.m_9236_() instanceof ServerLevel serverLevel && entity instanceof Player player) {
			// Searches a box grown by 32 around the player's box. The owner is compared by
			// reference, so shields owned by other players are never touched, and shields beyond
			// this range stay.
			for (TrionShieldEntity shield : serverLevel.m_6443_(
					TrionShieldEntity.class,
					player.m_20191_().m_82400_(32.0D),
					candidate -> candidate.getOwner() == player)) {
				shield.m_146870_();
			}
		}
		// The base class's end logic still runs after cleanup, and its result is what gets
		// returned.
		return super.onContinuousEnd(entity, ability);
	}

	/**
	 * Only the display name changes with the mode; the icon stays the same for all three. This
	 * handler always returns true.
	 */
	private boolean onModeChange(LivingEntity entity, IAbility ability, Mode mode) {
		switch (mode) {
			case FOCUSED -> this.setDisplayName(FOCUSED_NAME);
			case FIXED -> this.setDisplayName(FIXED_NAME);
			case FULL_GUARD -> this.setDisplayName(FULL_GUARD_NAME);
		}
		return true;
	}

	/**
	 * Maps each mode one to one onto TriggerItem.ShieldMode; the switch covers all three
	 * constants.
	 */
	private static TriggerItem.ShieldMode toTriggerMode(Mode mode) {
		return switch (mode) {
			case FOCUSED -> TriggerItem.ShieldMode.FOCUSED;
			case FIXED -> TriggerItem.ShieldMode.FIXED;
			case FULL_GUARD -> TriggerItem.ShieldMode.FULL_GUARD;
		};
	}

	public enum Mode {
		FOCUSED,
		FIXED,
		FULL_GUARD;

		@Override
		public String toString() {
			return switch (this) {
				case FOCUSED -> "Focused Shield";
				case FIXED -> "Fixed Shield";
				case FULL_GUARD -> "Full Guard";
			};
		}
	}
}
