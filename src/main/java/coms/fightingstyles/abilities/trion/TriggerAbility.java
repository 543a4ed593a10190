/*
 * Provides a general one-shot ability that can stand for any TriggerItem.Type without its own
 * class. createCore builds a core whose id is the type's id. The constructor looks the type up
 * again from that id. On use, the trigger item fires first, then trion is charged. The use is then
 * recorded for border progression, and the cooldown starts with the hand used.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.BorderProgressionHelper;
import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class TriggerAbility extends Ability {
	private static final ResourceLocation ATTACK_ICON = new ResourceLocation("fightingstyles", "textures/abilities/axe_slash.png");
	private static final ResourceLocation SHOT_ICON = new ResourceLocation("fightingstyles", "textures/abilities/flash_dial.png");
	private static final ResourceLocation SNIPER_ICON = new ResourceLocation("fightingstyles", "textures/abilities/flame_beam.png");
	private static final ResourceLocation DEFENSE_ICON = new ResourceLocation("fightingstyles", "textures/abilities/defense.png");
	private static final ResourceLocation PROTOTYPE_ICON = new ResourceLocation("fightingstyles", "textures/abilities/wip.png");
	private static final ResourceLocation BLACK_TRIGGER_ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");
	/**
	 * Resolved once from the core id and used by the checks and the use event.
	 */
	private final TriggerItem.Type triggerType;

	/**
	 * The icon is chosen by getIcon. Tooltips show the type's trion cost and base cooldown.
	 */
	public static AbilityCore<TriggerAbility> createCore(TriggerItem.Type type) {
		return new AbilityCore.Builder<TriggerAbility>(type.getId(), type.getId(), AbilityCategory.STYLE, AbilityType.ACTION, TriggerAbility::new)
				.setIcon(getIcon(type))
				.addDescriptionLine(
						Component.m_237115_(type.getAbilityDescriptionKey()),
						Component.m_237115_("ability.fightingstyles.trigger_register_requirement"),
						Component.m_237115_(type.getAbilityHandDescriptionKey()),
						Component.m_237110_("tooltip.fightingstyles.trion_cost", type.getTrionCost()))
				.addAdvancedDescriptionLine(
						AbilityDescriptionLine.NEW_LINE,
						CooldownComponent.getTooltip(type.getCooldownTicks()))
				.build("fightingstyles");
	}

	public TriggerAbility(AbilityCore<TriggerAbility> core) {
		super(core);
		// Reverses the lookup from createCore's id. A core whose id has no matching type throws a
		// NullPointerException with the id in the message, so the ability is never built half set
		// up.
		this.triggerType = Objects.requireNonNull(TriggerItem.Type.byId(core.getId()), "Unknown trigger ability id: " + core.getId());
		this.addCanUseCheck(this::canUseTriggerAbility);
		this.addUseEvent(this::onUseEvent);
	}

	private AbilityUseResult canUseTriggerAbility(LivingEntity entity, IAbility ability) {
		return TriggerLoadoutHelper.canUseTriggerAbility(entity, this.triggerType);
	}

	private void onUseEvent(LivingEntity entity, IAbility ability) {
		// Needs a ServerPlayer, not just a Player, because the progression record below is passed
		// this player.
		if (!(entity instanceof ServerPlayer player) || !(entity.m_9236_() instanceof ServerLevel serverLevel))
			return;

		TriggerItem triggerItem = ModItems.getTriggerItem(this.triggerType);
		if (!triggerItem.useFromAbility(serverLevel, player))
			return;
		if (!TrionHelper.consumeTrion(player, this.triggerType.getTrionCost()))
			return;
		// Progression is recorded only after the item use and the trion charge both succeed. It
		// logs the same cost that was just charged.
		BorderProgressionHelper.recordTriggerUse(player, this.triggerType, this.triggerType.getTrionCost());
		this.cooldownComponent.startCooldown(entity, TrionHelper.getAdjustedCooldown(player, this.triggerType.getCooldownTicks()));
		player.m_6674_(TriggerLoadoutHelper.getTriggerUseHand(player, this.triggerType));
	}

	/**
	 * The checks run in a fixed order, and the first match wins. For example, a type that is both
	 * a black trigger and a sniper trigger gets the black trigger icon. The named switch cases are
	 * only reached when none of the three flags apply.
	 */
	private static ResourceLocation getIcon(TriggerItem.Type type) {
		if (type.isBlackTrigger())
			return BLACK_TRIGGER_ICON;
		if (type.isSniperTrigger())
			return SNIPER_ICON;
		if (type.requiresOffhand())
			return DEFENSE_ICON;
		return switch (type) {
			case ASTEROID, HOUND, METEOR, VIPER, GIMLET, HORNET, TOMAHAWK, SALAMANDER, COBRA -> SHOT_ICON;
			case GEIST, FULL_ARMS, IDATEN -> PROTOTYPE_ICON;
			default -> ATTACK_ICON;
		};
	}
}
