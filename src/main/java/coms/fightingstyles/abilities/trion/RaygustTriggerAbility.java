/*
 * Runs the Raygust trigger as a one-shot ability that has two modes, Guard and Blade. The current
 * mode is held in an AltModeComponent. Switching modes swaps the shown name and icon and pushes
 * the new mode to TriggerItem's visual state. Other code can read the mode through getActiveMode.
 * On use, the mode is mapped to TriggerItem.RaygustMode and passed to the trigger item. Trion is
 * charged and the cooldown started only after the item reports success.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class RaygustTriggerAbility extends Ability {
	private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.RAYGUST;
	private static final ResourceLocation GUARD_ICON = new ResourceLocation("fightingstyles", "textures/abilities/defense.png");
	private static final ResourceLocation BLADE_ICON = new ResourceLocation("fightingstyles", "textures/abilities/axe_slash.png");
	private static final Component GUARD_NAME = Component.m_237115_("ability.fightingstyles.raygust_guard_mode");
	private static final Component BLADE_NAME = Component.m_237115_("ability.fightingstyles.raygust_blade_mode");
	private static final Component GUARD_DESC = Component.m_237115_("ability.fightingstyles.raygust_guard_mode.desc");
	private static final Component BLADE_DESC = Component.m_237115_("ability.fightingstyles.raygust_blade_mode.desc");

	/**
	 * Each mode gets its own advanced description block: a green mode name, its description and a
	 * cooldown line. Both cooldown lines use the trigger type's cooldown, so the modes show the
	 * same value. The core icon is the guard icon because the ability starts in Guard mode.
	 */
	public static final AbilityCore<RaygustTriggerAbility> INSTANCE = new AbilityCore.Builder<RaygustTriggerAbility>(
			TRIGGER_TYPE.getId(), TRIGGER_TYPE.getId(), AbilityCategory.STYLE, AbilityType.ACTION, RaygustTriggerAbility::new)
			.setIcon(GUARD_ICON)
			.addDescriptionLine(
					Component.m_237115_(TRIGGER_TYPE.getAbilityDescriptionKey()),
					Component.m_237115_("ability.fightingstyles.trigger_register_requirement"),
					Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()),
					Component.m_237110_("tooltip.fightingstyles.trion_cost", TRIGGER_TYPE.getTrionCost()))
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> GUARD_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> GUARD_DESC,
					CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks()))
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					(entity, ability) -> BLADE_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(entity, ability) -> BLADE_DESC,
					CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks()))
			.build("fightingstyles");

	/**
	 * Starts in GUARD and sends every mode change to onModeChange. getActiveMode reads this field
	 * on whatever instance the player has equipped, so it is the one source of the mode.
	 */
	private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.GUARD)
			.addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, mode));

	public RaygustTriggerAbility(AbilityCore<RaygustTriggerAbility> core) {
		super(core);
		this.addComponents(this.altModeComponent);
		this.addCanUseCheck(this::canUseCheck);
		this.addUseEvent(this::onUseEvent);
		// Matches the name to the component's initial GUARD mode, because onModeChange only runs
		// once a change happens.
		this.setDisplayName(GUARD_NAME);
	}

	/**
	 * Falls back to GUARD in three cases: a non-player or null entity, a player with no ability
	 * capability, and a player who has not equipped this ability. Otherwise it maps the equipped
	 * instance's current mode.
	 */
	public static TriggerItem.RaygustMode getActiveMode(@Nullable LivingEntity entity) {
		if (entity instanceof Player player) {
			IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
			if (abilityData == null)
				return TriggerItem.RaygustMode.GUARD;
			Ability ability = abilityData.getEquippedAbility(INSTANCE);
			if (ability instanceof RaygustTriggerAbility raygustAbility)
				return toTriggerMode(raygustAbility.altModeComponent.getCurrentMode());
			return TriggerItem.RaygustMode.GUARD;
		}
		return TriggerItem.RaygustMode.GUARD;
	}

	/**
	 * A failed loadout check is returned first, so the target test never runs without a valid
	 * loadout. In Guard mode, or for a non-player, the loadout result is passed through unchanged.
	 */
	private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
		AbilityUseResult baseResult = TriggerLoadoutHelper.canUseTriggerAbility(entity, TRIGGER_TYPE);
		if (baseResult.isFail())
			return baseResult;
		// Blade mode needs a target in front of the player
		if (entity instanceof Player player && this.altModeComponent.getCurrentMode() == Mode.BLADE) {
			// Searches with radius 2.5 around a point offset 2.9 from the player along the
			// computed direction. An empty target list turns into a no_target failure, and Blade
			// mode can't be used.
			boolean validTarget = !TrionHelper.getNearbyTargets(player, player.m_20182_().m_82549_(player.m_20154_().m_82541_().m_82490_(2.9D)), 2.5D).isEmpty();
			return validTarget ? AbilityUseResult.success() : AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.no_target"));
		}
		return baseResult;
	}

	/**
	 * Runs only for a Player in a ServerLevel. The item use comes first; if it returns false, no
	 * trion is spent and no cooldown starts.
	 */
	private void onUseEvent(LivingEntity entity, IAbility ability) {
		if (!(entity instanceof Player player) || !(entity.m_9236_() instanceof ServerLevel serverLevel))
			return;

		TriggerItem triggerItem = ModItems.getTriggerItem(TRIGGER_TYPE);
		if (!triggerItem.useRaygustFromAbility(serverLevel, player, toTriggerMode(this.altModeComponent.getCurrentMode())))
			return;
		if (!TrionHelper.consumeTrion(player, TRIGGER_TYPE.getTrionCost()))
			return;
		// The cooldown is reached only once both the item use and the trion charge succeed.
		// TrionHelper scales the base cooldown for this player.
		this.cooldownComponent.startCooldown(entity, TrionHelper.getAdjustedCooldown(player, TRIGGER_TYPE.getCooldownTicks()));
		player.m_6674_(TriggerLoadoutHelper.getTriggerUseHand(player, TRIGGER_TYPE));
	}

	private boolean onModeChange(LivingEntity entity, IAbility ability, Mode mode) {
		if (mode == Mode.BLADE) {
			this.setDisplayName(BLADE_NAME);
			this.setDisplayIcon(BLADE_ICON);
		} else {
			this.setDisplayName(GUARD_NAME);
			this.setDisplayIcon(GUARD_ICON);
		}
		if (entity instanceof Player player)
			TriggerItem.syncRaygustVisualState(player, toTriggerMode(mode));
		return true;
	}

	/**
	 * Any mode other than BLADE maps to GUARD, the same default that getActiveMode uses.
	 */
	private static TriggerItem.RaygustMode toTriggerMode(Mode mode) {
		return mode == Mode.BLADE ? TriggerItem.RaygustMode.BLADE : TriggerItem.RaygustMode.GUARD;
	}

	public enum Mode {
		GUARD,
		BLADE;

		@Override
		public String toString() {
			// These labels are what the enum's string form shows; the translated mode names come
			// from the components above.
			return this == BLADE ? "Blade Mode" : "Guard Mode";
		}
	}
}
