/*
 * Gives the Fujin trigger a pool of up to ten charges. Each successful use spends trion and one
 * stack, and emptying the pool starts a cooldown that later refills it. Use is gated by
 * canUseTriggerAbility, which checks the loadout rules first and then requires at least one stack.
 * onUseEvent runs the trigger item's effect and then pays for it. The stack listener, the cooldown
 * end event and the equip event all work on stackComponent and the inherited cooldownComponent, so
 * a refill can only happen once the cooldown is over.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;

public class FujinTriggerAbility extends Ability {

    private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.FUJIN;
    /**
     * Size of the charge pool: ten successful uses in a row take it from 10 to 0 and start the
     * cooldown.
     */
    private static final int MAX_STACKS = 10;
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");

    public static final AbilityCore<FujinTriggerAbility> INSTANCE = new AbilityCore.Builder<FujinTriggerAbility>(
            TRIGGER_TYPE.getId(),
            TRIGGER_TYPE.getId(),
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            FujinTriggerAbility::new)
            .setIcon(ICON)
            .addDescriptionLine(
                    Component.m_237115_(TRIGGER_TYPE.getAbilityDescriptionKey()),
                    Component.m_237115_("ability.fightingstyles.trigger_register_requirement"),
                    Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()),
                    Component.m_237110_("tooltip.fightingstyles.trion_cost", TRIGGER_TYPE.getTrionCost())
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    StackComponent.getTooltip(MAX_STACKS),
                    CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks())
            )
            .build("fightingstyles");

    /**
     * The change listener ties the start of the cooldown to the stack count itself rather than to
     * each individual use.
     */
    private final StackComponent stackComponent = new StackComponent(this, MAX_STACKS)
            .addStackChangeEvent(this::onStacksChanged);

    public FujinTriggerAbility(AbilityCore<FujinTriggerAbility> core) {
        super(core);
        // Field initializers run before this body, so stackComponent is already built when it is
        // added here. The cooldown end and equip hooks both lead into refillStacksIfReady.
        this.addComponents(this.stackComponent);
        this.addCanUseCheck(this::canUseTriggerAbility);
        this.addUseEvent(this::onUseEvent);
        this.cooldownComponent.addEndEvent(this::onCooldownEnded);
        this.addEquipEvent(this::onEquipped);
    }

    private AbilityUseResult canUseTriggerAbility(LivingEntity entity, IAbility ability) {
        AbilityUseResult result = TriggerLoadoutHelper.canUseTriggerAbility(entity, TRIGGER_TYPE);
        if (result.isFail()) {
            return result;
        }

        // Loadout checks run first, so their failure message takes precedence over the no-stacks
        // message.
        if (this.stackComponent.getStacks() <= 0) {
            return AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.no_stacks"));
        }

        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player) || !(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        TriggerItem triggerItem = ModItems.getTriggerItem(TRIGGER_TYPE);
        // The item effect runs first; if it reports failure, no trion is charged and no stack is
        // spent.
        if (!triggerItem.useFromAbility(level, player)) {
            return;
        }

        // Trion is charged only after the item use succeeded; if the charge fails, the stack count
        // stays as it was.
        if (!TrionHelper.consumeTrion(player, TRIGGER_TYPE.getTrionCost())) {
            return;
        }

        // Removing one stack can bring the count to zero, which lets onStacksChanged start the
        // cooldown.
        this.stackComponent.addStacks(player, this, -1);
        player.m_6674_(TriggerLoadoutHelper.getTriggerUseHand(player, TRIGGER_TYPE));
    }

    private void onStacksChanged(LivingEntity entity, IAbility ability, int stacks) {
        // Only an empty pool starts a cooldown; changes that leave 9 down to 1 stacks return here
        // with no effect.
        if (stacks > 0) {
            return;
        }

        int cooldown = TRIGGER_TYPE.getCooldownTicks();
        // Players get the base cooldown adjusted by TrionHelper; other entities use the trigger
        // type's base ticks unchanged.
        if (entity instanceof Player player) {
            cooldown = TrionHelper.getAdjustedCooldown(player, cooldown);
        }

        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    private void onCooldownEnded(LivingEntity entity, IAbility ability) {
        this.refillStacksIfReady(entity);
    }

    private void onEquipped(LivingEntity entity, IAbility ability) {
        this.refillStacksIfReady(entity);
    }

    private void refillStacksIfReady(LivingEntity entity) {
        // Both conditions are needed: equipping during a cooldown must not refill early, and a
        // pool that still holds stacks is left alone.
        if (!this.cooldownComponent.isOnCooldown() && this.stackComponent.getStacks() <= 0) {
            this.stackComponent.revertStacksToDefault(entity, this);
        }
    }
}
