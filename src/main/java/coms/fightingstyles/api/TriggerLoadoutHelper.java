/*
 * Keeps each player's trigger loadout in a holder compound inside the player's persistent data.
 * The compound holds slot assignments, the selected main and sub indices, an on/off flag, a
 * bailout ready tick, remembered ability-bar slots, and a cache of saved ability state. Most
 * public queries ask WorldTriggerRuntimeAccess, while the Legacy variants read the compound
 * directly, and every write goes through saveHolderData, which also hands the tag to
 * WorldTriggerStateBridge. Commands that change the loadout run in a fixed order: edit the tag,
 * save, clamp indices, reconcile abilities, then sync the tag to the client. Reconciliation
 * unlocks the ability cores of usable triggers and equips the desired ones into remembered slots,
 * saving outgoing ability state and restoring it with cooldowns aged by the elapsed ticks.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.abilities.trion.AbstractContinuousTriggerAbility;
import coms.fightingstyles.abilities.trion.FujinTriggerAbility;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.runtime.state.WorldTriggerRuntimeAccess;
import coms.fightingstyles.runtime.state.WorldTriggerStateBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SEquipAbilityPacket;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateEquippedAbilityPacket;

/**
 * Static-only helper with a private constructor. All loadout state lives in each player's
 * persistent data, so no field here holds per-player values.
 */
public final class TriggerLoadoutHelper {
    /**
     * Key of the compound that holds the whole loadout. copyPersistentState, getHolderData and
     * saveHolderData all read or write under it.
     */
    public static final String HOLDER_DATA_KEY = "fightingstylesTriggerHolder";
    public static final int HOLDER_SLOT_COUNT = 8;

    /**
     * A list of trigger ids that migrateLegacyLoadout turns into slot entries once and then
     * deletes. copyPersistentState also carries it to a clone while it still exists.
     */
    private static final String LEGACY_REGISTERED_TRIGGERS_KEY = "fightingstylesRegisteredTriggers";
    private static final String SLOTS_KEY = "Slots";
    private static final String ACTIVE_MAIN_INDEX_KEY = "ActiveMain";
    private static final String ACTIVE_SUB_INDEX_KEY = "ActiveSub";
    private static final String MAIN_ABILITY_SLOT_KEY = "MainAbilitySlot";
    private static final String SUB_ABILITY_SLOT_KEY = "SubAbilitySlot";
    private static final String ABILITY_STATE_CACHE_KEY = "AbilityStateCache";
    private static final String ABILITY_STATE_DATA_KEY = "State";
    private static final String ABILITY_STATE_SAVED_TICK_KEY = "SavedTick";
    private static final String TRIGGER_ON_KEY = "TriggerOn";
    private static final String BAILOUT_READY_TICK_KEY = "BailoutReadyTick";
    /**
     * 1200 ticks. With the divide-by-20 conversion in getLegacyBailoutCooldownSeconds, this
     * reports as 60 seconds right after a bailout.
     */
    private static final int BAILOUT_COOLDOWN_TICKS = 20 * 60;
    /**
     * Width of one combat bar. getDefaultAbilitySlot multiplies the current bar set by it, so bar
     * set 2 starts at ability slot 16.
     */
    private static final int ABILITY_SLOTS_PER_BAR = 8;
    /**
     * The main trigger defaults to the first slot of the current bar and the sub trigger to the
     * second. If the two land on the same slot, findNextFreeDefaultAbilitySlot picks another for
     * the sub side.
     */
    private static final int DEFAULT_MAIN_ABILITY_OFFSET = 0;
    private static final int DEFAULT_SUB_ABILITY_OFFSET = 1;
    /**
     * Keys read from an ability's saved tag when its cooldown is aged. If a component does not
     * write these names, applyElapsedTriggerAbilityState and restoreCooldownFinishedState find
     * nothing to change and leave the state as saved.
     */
    private static final String ABILITY_COMPONENTS_KEY = "components";
    private static final String COOLDOWN_VALUE_KEY = "cooldown";
    private static final String START_COOLDOWN_VALUE_KEY = "startCooldown";
    private static final String STACKS_VALUE_KEY = "stacks";
    private static final String DEFAULT_STACKS_VALUE_KEY = "defaultStacks";

    /**
     * Each recipe yields its result when the selected main and sub triggers are its two inputs in
     * either order. For example, HOUND with METEOR or METEOR with HOUND yields TOMAHAWK, and the
     * same-type recipes need that trigger on both sides. No two recipes share an input pair, so
     * any main and sub pair matches at most one result.
     */
    private static final List<CompositeRecipe> COMPOSITE_RECIPES = List.of(
            new CompositeRecipe(TriggerItem.Type.GIMLET, TriggerItem.Type.ASTEROID, TriggerItem.Type.ASTEROID),
            new CompositeRecipe(TriggerItem.Type.HORNET, TriggerItem.Type.HOUND, TriggerItem.Type.HOUND),
            new CompositeRecipe(TriggerItem.Type.TOMAHAWK, TriggerItem.Type.HOUND, TriggerItem.Type.METEOR),
            new CompositeRecipe(TriggerItem.Type.SALAMANDER, TriggerItem.Type.VIPER, TriggerItem.Type.METEOR),
            new CompositeRecipe(TriggerItem.Type.COBRA, TriggerItem.Type.VIPER, TriggerItem.Type.ASTEROID)
    );

    private TriggerLoadoutHelper() {
    }

    /**
     * Per-tick entry point. It fills in missing holder defaults every tick and reconciles
     * abilities at a lower rate. It sends the holder tag to the client only when one of those
     * steps changed something, so idle ticks send no packet.
     */
    public static void serverTick(Player player) {
        // Only ServerPlayer instances go further, because reconcileTriggerAbilities and
        // syncHolderData both need one.
        if (player.m_9236_().f_46443_ || !(player instanceof ServerPlayer sp)) {
            return;
        }

        boolean changed = ensureHolderData(player);

        // Reconciliation is limited to every 20th value of this counter. Commands that change the
        // loadout call reconcileTriggerAbilities themselves, so they don't wait for this.
        if (player.f_19797_ % 20 == 0) {
            changed |= reconcileTriggerAbilities(sp);
        }

        if (changed) {
            syncHolderData(sp);
        }
    }

    /**
     * Copies the holder compound and the old trigger list from one player object to its
     * replacement so the loadout survives. A key missing on the original leaves the clone's value
     * for that key as it was.
     */
    public static void copyPersistentState(Player original, Player clone) {
        CompoundTag originalData = original.getPersistentData();

        if (originalData.m_128425_(HOLDER_DATA_KEY, 10)) {
            clone.getPersistentData().m_128365_(HOLDER_DATA_KEY, originalData.m_128469_(HOLDER_DATA_KEY).m_6426_());
        }

        if (originalData.m_128425_(LEGACY_REGISTERED_TRIGGERS_KEY, 9)) {
            clone.getPersistentData().m_128365_(LEGACY_REGISTERED_TRIGGERS_KEY, originalData.m_128437_(LEGACY_REGISTERED_TRIGGERS_KEY, 8).m_6426_());
        }
    }

    /**
     * tryTriggerBailout, reconcileTriggerAbilities and checkHolderAccess all ask this runtime
     * view. toggleTriggerOn instead reads TRIGGER_ON_KEY from the tag.
     */
    public static boolean isTriggerOnActive(Player player) {
        return WorldTriggerRuntimeAccess.isTriggerOn(player);
    }

    /**
     * Reads TRIGGER_ON_KEY straight from the holder compound. getHolderData creates the false
     * default first, so a new player reads false here.
     */
    public static boolean isLegacyTriggerOnActive(Player player) {
        return getHolderData(player).m_128471_(TRIGGER_ON_KEY);
    }

    public static int getBailoutCooldownSeconds(Player player) {
        return WorldTriggerRuntimeAccess.getBailoutCooldownSeconds(player);
    }

    public static int getLegacyBailoutCooldownSeconds(Player player) {
        return getLegacyBailoutCooldownSeconds(player, getHolderData(player));
    }

    /**
     * Converts the stored ready tick into whole seconds, rounding up. For example, a ready tick of
     * 1000 at game time 975 leaves 25 ticks, 25 / 20.0 = 1.25, and that reports as 2 seconds. A
     * ready tick in the past clamps to 0.
     */
    public static int getLegacyBailoutCooldownSeconds(Player player, CompoundTag holderData) {
        long readyTick = holderData.m_128454_(BAILOUT_READY_TICK_KEY);
        long remaining = Math.max(0L, readyTick - player.m_9236_().m_46467_());
        return (int) Math.ceil(remaining / 20.0D);
    }

    /**
     * Ready only when the runtime reports zero or fewer seconds left.
     */
    public static boolean isBailoutReady(Player player) {
        return getBailoutCooldownSeconds(player) <= 0;
    }

    @Nullable
    public static TriggerItem.Type getAssignedTrigger(Player player, TriggerSlot slot) {
        return WorldTriggerRuntimeAccess.getAssignedTrigger(player, slot);
    }

    /**
     * Slots map a slot id to a trigger id string. An empty string means the slot holds nothing, so
     * null is returned before any lookup.
     */
    @Nullable
    public static TriggerItem.Type getLegacyAssignedTrigger(Player player, TriggerSlot slot) {
        CompoundTag slots = getSlotsTag(player);
        String id = slots.m_128461_(slot.getId());
        if (id.isEmpty()) {
            return null;
        }

        return TriggerItem.Type.byId(id);
    }

    /**
     * Walks the slots in TriggerSlot.ORDERED. The LinkedHashSet drops a type held in two slots and
     * keeps the order in which each type was first seen.
     */
    public static List<TriggerItem.Type> getAssignedTriggerTypes(Player player) {
        LinkedHashSet<TriggerItem.Type> assigned = new LinkedHashSet<>();
        for (TriggerSlot slot : TriggerSlot.ORDERED) {
            TriggerItem.Type type = getAssignedTrigger(player, slot);
            if (type != null) {
                assigned.add(type);
            }
        }

        return new ArrayList<>(assigned);
    }

    /**
     * Assigned types come first, then triggers found in the two inventory stack lists, in order. A
     * type that is both assigned and carried appears once, at its assigned position.
     */
    public static List<TriggerItem.Type> getAssignableTriggerTypes(Player player) {
        LinkedHashSet<TriggerItem.Type> available = new LinkedHashSet<>(getAssignedTriggerTypes(player));
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof TriggerItem triggerItem) {
                available.add(triggerItem.getType());
            }
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() instanceof TriggerItem triggerItem) {
                available.add(triggerItem.getType());
            }
        }

        return new ArrayList<>(available);
    }

    public static boolean isTriggerAssigned(Player player, TriggerItem.Type type) {
        return getAssignedSlot(player, type) != null;
    }

    /**
     * Returns the first slot in TriggerSlot.ORDERED that holds the type. A type loaded into two
     * slots therefore always reports the earlier one.
     */
    @Nullable
    public static TriggerSlot getAssignedSlot(Player player, TriggerItem.Type type) {
        for (TriggerSlot slot : TriggerSlot.ORDERED) {
            if (getAssignedTrigger(player, slot) == type) {
                return slot;
            }
        }

        return null;
    }

    @Nullable
    public static TriggerSlot getSelectedSlot(Player player, boolean main) {
        return WorldTriggerRuntimeAccess.getSelectedSlot(player, main);
    }

    @Nullable
    public static TriggerSlot getLegacySelectedSlot(Player player, boolean main) {
        // Turns the clamped stored index for the side into a slot through
        // TriggerSlot.fromSelection.
        return TriggerSlot.fromSelection(main, getSelectedIndex(player, main));
    }

    @Nullable
    public static TriggerItem.Type getActiveTrigger(Player player, boolean main) {
        return WorldTriggerRuntimeAccess.getActiveTrigger(player, main);
    }

    /**
     * Reads the selection and the assignment from the tag, never from the runtime view. An
     * unresolvable selection gives null without looking at slots.
     */
    @Nullable
    public static TriggerItem.Type getLegacyActiveTrigger(Player player, boolean main) {
        TriggerSlot slot = getLegacySelectedSlot(player, main);
        return slot == null ? null : getLegacyAssignedTrigger(player, slot);
    }

    /**
     * True when the type sits in either selected slot. Composite triggers are not counted here;
     * checkHolderAccess admits them separately.
     */
    public static boolean isActiveTrigger(Player player, TriggerItem.Type type) {
        return getActiveTrigger(player, true) == type || getActiveTrigger(player, false) == type;
    }

    /**
     * The main side is checked first, so a type selected on both sides reports the main slot.
     */
    @Nullable
    public static TriggerSlot getActiveSlotForType(Player player, TriggerItem.Type type) {
        TriggerSlot mainSlot = getSelectedSlot(player, true);
        if (mainSlot != null && getAssignedTrigger(player, mainSlot) == type) {
            return mainSlot;
        }

        TriggerSlot subSlot = getSelectedSlot(player, false);
        if (subSlot != null && getAssignedTrigger(player, subSlot) == type) {
            return subSlot;
        }

        return null;
    }

    /**
     * Chooses the hand from the slot: a selected slot decides first, then any slot holding the
     * type, with sub slots mapping to OFF_HAND. A type in no slot falls back to MAIN_HAND.
     */
    public static InteractionHand getTriggerUseHand(Player player, TriggerItem.Type type) {
        TriggerSlot activeSlot = getActiveSlotForType(player, type);
        if (activeSlot != null) {
            return activeSlot.isSub() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        }

        TriggerSlot anySlot = getAssignedSlot(player, type);
        if (anySlot != null) {
            return anySlot.isSub() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        }

        return InteractionHand.MAIN_HAND;
    }

    public static Set<TriggerItem.Type> getDerivedCompositeTriggers(Player player) {
        return WorldTriggerRuntimeAccess.getDerivedCompositeTriggers(player);
    }

    /**
     * Needs both selected slots filled. For example, main VIPER with sub ASTEROID gives {COBRA},
     * and main HOUND with sub VIPER gives an empty set.
     */
    public static Set<TriggerItem.Type> getLegacyDerivedCompositeTriggers(Player player) {
        TriggerItem.Type main = getLegacyActiveTrigger(player, true);
        TriggerItem.Type sub = getLegacyActiveTrigger(player, false);
        if (main == null || sub == null) {
            return Set.of();
        }

        EnumSet<TriggerItem.Type> derived = EnumSet.noneOf(TriggerItem.Type.class);
        for (CompositeRecipe recipe : COMPOSITE_RECIPES) {
            if (recipe.matches(main, sub)) {
                derived.add(recipe.result());
            }
        }

        return derived;
    }

    public static AbilityUseResult canUseTriggerAbility(LivingEntity entity, TriggerItem.Type type) {
        return canUseTriggerAbility(entity, type, type.getTrionCost());
    }

    /**
     * Checks run in the order access, current activation conditions, then trion cost, so the first
     * failing reason is the one reported. Entities that are not players pass access and skip the
     * other two, so they always succeed.
     */
    public static AbilityUseResult canUseTriggerAbility(LivingEntity entity, TriggerItem.Type type, int trionCost) {
        AbilityUseResult access = canAccessTriggerAbility(entity, type);
        if (access.isFail()) {
            return access;
        }

        if (entity instanceof Player player) {
            if (!canTriggerActivateNow(player, type)) {
                return AbilityUseResult.fail(getUnavailableMessage(type));
            }

            return checkTriggerTrionCost(player, trionCost);
        }

        return AbilityUseResult.success();
    }

    public static AbilityUseResult canAccessTriggerAbility(LivingEntity entity, TriggerItem.Type type) {
        return checkHolderAccess(entity, type, true);
    }

    /**
     * Same checks as access, except the type need not be in a selected slot. A running ability can
     * therefore continue after its slot is switched away, as long as the type stays assigned or
     * derived and trigger-on stays active.
     */
    public static AbilityUseResult canSustainTriggerAbility(LivingEntity entity, TriggerItem.Type type) {
        return checkHolderAccess(entity, type, false);
    }

    /**
     * The failure message carries the required cost and the player's current and maximum trion.
     * Entities that are not players always pass.
     */
    public static AbilityUseResult checkTriggerTrionCost(LivingEntity entity, int trionCost) {
        if (entity instanceof Player player) {
            if (!TrionHelper.hasEnoughTrion(player, trionCost)) {
                return AbilityUseResult.fail(
                        Component.m_237110_(
                                "message.fightingstyles.not_enough_trion",
                                trionCost,
                                TrionHelper.getCurrentTrion(player),
                                TrionHelper.getMaxTrion(player)
                        )
                );
            }

            return AbilityUseResult.success();
        }

        return AbilityUseResult.success();
    }

    /**
     * Situational gates by trigger type; types not listed always pass. KOGETSU needs any target
     * within 2.3 of a point 2.7 ahead of the player. HOUND, HORNET and TOMAHAWK need a lock-on
     * with ranges 18 and 20. ALEKTOR needs a hostile target within 10. TELEPORTER and SPEIRASKIA
     * need the safe position found within 9 or 12 to be at least 1 (by the compared distance
     * value) from where the player stands.
     */
    public static boolean canTriggerActivateNow(Player player, TriggerItem.Type type) {
        return switch (type) {
            case KOGETSU ->
                    !TrionHelper.getNearbyTargets(player, player.m_20182_().m_82549_(player.m_20154_().m_82541_().m_82490_(2.7D)), 2.3D).isEmpty();
            case HOUND, HORNET, TOMAHAWK -> hasLockOnTarget(player, 18.0D, 20.0D);
            case ALEKTOR -> !TrionHelper.getNearbyTargets(player, player.m_20182_(), 10.0D).stream()
                    .filter(TrionHelper::isHostile)
                    .findAny()
                    .isEmpty();
            case TELEPORTER -> TrionHelper.getSafeTeleportPosition(player, 9.0D).m_82557_(player.m_20182_()) >= 1.0D;
            case SPEIRASKIA -> TrionHelper.getSafeTeleportPosition(player, 12.0D).m_82557_(player.m_20182_()) >= 1.0D;
            default -> true;
        };
    }

    /**
     * Refuses without the trion style or without a token, which can be an existing assignment or a
     * carried item. Assigning also selects the slot on its side, so a newly loaded trigger becomes
     * the active one at once.
     */
    public static void assignTriggerToSlot(ServerPlayer player, TriggerSlot slot, TriggerItem.Type type) {
        if (!TrionHelper.hasTrionStyle(player)) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.requires_trion_style"), true);
            return;
        }

        if (!hasTriggerToken(player, type)) {
            player.m_5661_(Component.m_237110_("message.fightingstyles.trigger_missing_token", Component.m_237115_(type.getNameKey())), true);
            return;
        }

        CompoundTag holderData = getHolderData(player);
        CompoundTag slots = holderData.m_128469_(SLOTS_KEY);
        // Overwrites whatever the slot held. The same type may end up in several slots, and
        // lookups then resolve it by ORDERED order.
        slots.m_128359_(slot.getId(), type.getId());
        holderData.m_128365_(SLOTS_KEY, slots);
        if (slot.isMain()) {
            holderData.m_128405_(ACTIVE_MAIN_INDEX_KEY, slot.getIndex());
        }
        if (slot.isSub()) {
            holderData.m_128405_(ACTIVE_SUB_INDEX_KEY, slot.getIndex());
        }
        saveHolderData(player, holderData);
        // Indices are clamped before reconciling, so reconcile sees a valid selection.
        normalizeSelectedIndices(player);
        reconcileTriggerAbilities(player);
        syncHolderData(player);

        player.m_5661_(Component.m_237110_("message.fightingstyles.trigger_slot_assigned", Component.m_237115_(type.getNameKey()), slot.getDisplayName()), true);
    }

    /**
     * Reads the previous type before removing it, so the message can name it. Clearing an empty
     * slot still reconciles and syncs, but sends no message.
     */
    public static void clearTriggerSlot(ServerPlayer player, TriggerSlot slot) {
        TriggerItem.Type previous = getAssignedTrigger(player, slot);
        CompoundTag holderData = getHolderData(player);
        CompoundTag slots = holderData.m_128469_(SLOTS_KEY);
        slots.m_128473_(slot.getId());
        holderData.m_128365_(SLOTS_KEY, slots);
        saveHolderData(player, holderData);
        normalizeSelectedIndices(player);
        reconcileTriggerAbilities(player);
        syncHolderData(player);

        if (previous != null) {
            player.m_5661_(Component.m_237110_("message.fightingstyles.trigger_slot_cleared", slot.getDisplayName(), Component.m_237115_(previous.getNameKey())), true);
        }
    }

    /**
     * Selects the slot even when it is empty. reconcileTriggerAbilities then removes the abilities
     * of a trigger that is no longer active.
     */
    public static void setSelectedSlot(ServerPlayer player, TriggerSlot slot) {
        CompoundTag holderData = getHolderData(player);
        holderData.m_128405_(slot.isMain() ? ACTIVE_MAIN_INDEX_KEY : ACTIVE_SUB_INDEX_KEY, slot.getIndex());
        saveHolderData(player, holderData);
        reconcileTriggerAbilities(player);
        syncHolderData(player);
        displaySelectedSlotMessage(player, slot);
    }

    /**
     * Moves to the next side slot that holds a trigger, wrapping around. For example, with four
     * slots, current index 3 and only index 1 assigned, offset 1 tests 0 and offset 2 picks 1. If
     * no slot is assigned, the default (current + 1) % size is kept. The final offset tests the
     * current slot itself, so a lone assigned slot stays selected.
     */
    public static void cycleSelectedSlot(ServerPlayer player, boolean main) {
        List<TriggerSlot> slots = TriggerSlot.slotsForSide(main);
        int currentIndex = getSelectedIndex(player, main);
        int nextIndex = (currentIndex + 1) % slots.size();

        for (int offset = 1; offset <= slots.size(); offset++) {
            int candidateIndex = (currentIndex + offset) % slots.size();
            if (getAssignedTrigger(player, slots.get(candidateIndex)) != null) {
                nextIndex = candidateIndex;
                break;
            }
        }

        CompoundTag holderData = getHolderData(player);
        holderData.m_128405_(main ? ACTIVE_MAIN_INDEX_KEY : ACTIVE_SUB_INDEX_KEY, nextIndex);
        saveHolderData(player, holderData);
        reconcileTriggerAbilities(player);
        syncHolderData(player);

        displaySelectedSlotMessage(player, slots.get(nextIndex));
    }

    /**
     * Names the trigger in the slot, or the empty-slot text when nothing is assigned there.
     */
    private static void displaySelectedSlotMessage(ServerPlayer player, TriggerSlot slot) {
        TriggerItem.Type type = getAssignedTrigger(player, slot);
        Component triggerName = type == null
                ? Component.m_237115_("message.fightingstyles.trigger_slot_empty")
                : Component.m_237115_(type.getNameKey());

        player.m_5661_(Component.m_237110_("message.fightingstyles.trigger_slot_selected", slot.getDisplayName(), triggerName), true);
    }

    /**
     * Turning off goes through shutdownTriggerHolder, which also force-stops running continuous
     * triggers. Turning on only sets the flag, reconciles and syncs.
     */
    public static void toggleTriggerOn(ServerPlayer player) {
        CompoundTag holderData = getHolderData(player);
        if (holderData.m_128471_(TRIGGER_ON_KEY)) {
            shutdownTriggerHolder(player);
            player.m_5661_(Component.m_237115_("message.fightingstyles.trigger_on_deactivated"), true);
            return;
        }

        holderData.m_128379_(TRIGGER_ON_KEY, true);
        saveHolderData(player, holderData);
        reconcileTriggerAbilities(player);
        syncHolderData(player);

        player.m_5661_(Component.m_237115_("message.fightingstyles.trigger_on_activated"), true);
    }

    /**
     * Checks run in the order trion style, runtime trigger-on state, then cooldown. An automatic
     * call fails without sending a message. On success it shuts the holder down, starts the
     * cooldown, moves the player, adjusts values and sends a burst of particles, and returns true.
     */
    public static boolean tryTriggerBailout(ServerPlayer player, boolean automatic) {
        if (!TrionHelper.hasTrionStyle(player)) {
            if (!automatic) {
                player.m_5661_(Component.m_237115_("message.fightingstyles.requires_trion_style"), true);
            }
            return false;
        }

        if (!isTriggerOnActive(player)) {
            if (!automatic) {
                player.m_5661_(Component.m_237115_("message.fightingstyles.trigger_on_required"), true);
            }
            return false;
        }

        if (!isBailoutReady(player)) {
            if (!automatic) {
                player.m_5661_(Component.m_237110_("message.fightingstyles.trigger_bailout_cooldown", getBailoutCooldownSeconds(player)), true);
            }
            return false;
        }

        // The destination level comes from the player's stored level key. If that lookup returns
        // null, the player's current level is used.
        ServerLevel targetLevel = player.f_8924_.m_129880_(player.m_8963_());
        if (targetLevel == null) {
            targetLevel = player.m_284548_();
        }

        // A stored position is raised by one block. Without one, the target level's default
        // position is lifted to the heightmap surface and then raised by one.
        BlockPos basePos = player.m_8961_();
        if (basePos == null) {
            basePos = targetLevel.m_220360_();
            basePos = targetLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, basePos).m_7494_();
        } else {
            basePos = basePos.m_7494_();
        }

        final ServerLevel finalWorld = targetLevel;
        // The landing spot is found before any state changes. If no safe spot exists,
        // findSafeBailoutPosition falls back to basePos.
        BlockPos safePos = findSafeBailoutPosition(player, finalWorld, basePos);

        shutdownTriggerHolder(player);

        CompoundTag holderData = getHolderData(player);
        // The ready tick is taken from the player's current level time, 1200 ticks ahead.
        // getLegacyBailoutCooldownSeconds later subtracts time read from the player's level.
        holderData.m_128356_(BAILOUT_READY_TICK_KEY, player.m_284548_().m_46467_() + BAILOUT_COOLDOWN_TICKS);
        saveHolderData(player, holderData);

        // Adding 0.5 to x and z centres the player on the chosen block.
        player.m_8999_(finalWorld, safePos.m_123341_() + 0.5D, safePos.m_123342_(), safePos.m_123343_() + 0.5D, player.m_146908_(), player.m_146909_());
        // Takes 35% of the maximum value with a floor of 6. A maximum of 20 gives 7, and a maximum
        // of 10 gives 3.5, which is raised to 6.
        player.m_21153_(Math.max(6.0F, player.m_21233_() * 0.35F));
        player.m_20095_();
        player.f_19802_ = 60;
        player.f_19789_ = 0.0F;
        // Trion is reset to a tenth of the maximum with a floor of 1. A maximum of 50 gives 5, and
        // a maximum of 5 gives 0, which is raised to 1.
        TrionHelper.setCurrentTrionValue(player, Math.max(1, TrionHelper.getMaxTrion(player) / 10));
        TrionHelper.spawnTrionBurst(finalWorld, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 18);
        syncHolderData(player);

        player.m_5661_(Component.m_237115_(automatic
                ? "message.fightingstyles.trigger_bailout_auto"
                : "message.fightingstyles.trigger_bailout_manual"), false);
        return true;
    }

    /**
     * The usable set is filled only while the player has the trion style and trigger-on is active;
     * otherwise it stays empty and every trigger ability is removed. The set holds the selected
     * main and sub, derived composites, and types whose continuous abilities are still running, so
     * those are not locked mid-use. Every core of every type is then unlocked or removed, equipped
     * slots are synchronised, and one full ability sync is sent if anything changed.
     */
    public static boolean reconcileTriggerAbilities(ServerPlayer player) {
        ensureHolderData(player);

        // Without the ability capability there is nothing to reconcile, so no change is reported.
        IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
        if (abilityData == null) {
            return false;
        }

        Set<TriggerItem.Type> usableTriggers = new LinkedHashSet<>();
        if (TrionHelper.hasTrionStyle(player) && isTriggerOnActive(player)) {
            TriggerItem.Type main = getActiveTrigger(player, true);
            TriggerItem.Type sub = getActiveTrigger(player, false);

            if (main != null) {
                usableTriggers.add(main);
            }

            if (sub != null) {
                usableTriggers.add(sub);
            }

            usableTriggers.addAll(getDerivedCompositeTriggers(player));
            usableTriggers.addAll(getSustainedTriggerTypes(abilityData));
        }

        boolean changed = false;
        // Goes over every Type, not only the usable ones, so a trigger that drops out of the set
        // has its cores removed.
        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            Collection<AbilityCore<?>> cores = ModAbilities.getTriggerAbilityCores(type);
            boolean shouldBeUnlocked = usableTriggers.contains(type);

            for (AbilityCore<?> core : cores) {
                if (shouldBeUnlocked) {
                    changed |= abilityData.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
                } else {
                    changed |= abilityData.removeUnlockedAbility(core);
                }
            }
        }

        // Runs after the unlock pass, because equipping checks hasUnlockedAbility and unequipping
        // targets cores that are no longer unlocked.
        changed |= synchronizeEquippedTriggerAbilities(player, abilityData);
        if (changed) {
            ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
        }

        return changed;
    }

    /**
     * Fills in defaults first, so the client receives a complete tag. It is sent through the mod's
     * own network class, not the ability library's ModNetwork used elsewhere here.
     */
    public static void syncHolderData(ServerPlayer player) {
        ensureHolderData(player);
        coms.fightingstyles.network.ModNetwork.sendTriggerHolderDataToClient(player, getHolderData(player).m_6426_());
    }

    /**
     * Checks run in the order trion style, loaded (assigned or derived composite), trigger-on,
     * then, when requireActivePair is set, selected. A derived composite passes both the loaded
     * and selected checks without occupying a slot. For example, TOMAHAWK derived from HOUND and
     * METEOR is usable while in no slot at all.
     */
    private static AbilityUseResult checkHolderAccess(LivingEntity entity, TriggerItem.Type type, boolean requireActivePair) {
        if (entity instanceof Player player) {
            ensureHolderData(player);
            if (!TrionHelper.hasTrionStyle(player)) {
                return AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.requires_trion_style"));
            }

            boolean derivedComposite = getDerivedCompositeTriggers(player).contains(type);
            if (!isTriggerAssigned(player, type) && !derivedComposite) {
                return AbilityUseResult.fail(Component.m_237110_("message.fightingstyles.trigger_not_loaded", Component.m_237115_(type.getNameKey())));
            }

            if (!isTriggerOnActive(player)) {
                return AbilityUseResult.fail(Component.m_237115_("message.fightingstyles.trigger_on_required"));
            }

            if (requireActivePair && !isActiveTrigger(player, type) && !derivedComposite) {
                return AbilityUseResult.fail(Component.m_237110_("message.fightingstyles.trigger_inactive_slot", Component.m_237115_(type.getNameKey())));
            }

            return AbilityUseResult.success();
        }

        return AbilityUseResult.success();
    }

    /**
     * Every read goes through ensureHolderData first, so callers always see every default key. The
     * read may therefore write to persistent data as a side effect.
     */
    private static CompoundTag getHolderData(Player player) {
        ensureHolderData(player);
        return player.getPersistentData().m_128469_(HOLDER_DATA_KEY);
    }

    /**
     * Re-creates SLOTS_KEY if it is missing or of another type and saves that at once, so the
     * returned compound is never absent.
     */
    private static CompoundTag getSlotsTag(Player player) {
        CompoundTag holderData = getHolderData(player);
        if (!holderData.m_128425_(SLOTS_KEY, 10)) {
            holderData.m_128365_(SLOTS_KEY, new CompoundTag());
            saveHolderData(player, holderData);
        }

        return holderData.m_128469_(SLOTS_KEY);
    }

    /**
     * Builds a working compound from the stored one, or starts a new one. It fills missing keys
     * with defaults: empty slots and cache, selection indices 0, remembered ability slots -1,
     * trigger off, ready tick 0. It then migrates the old list, drops invalid slots and clamps
     * values. It writes back only when something changed and returns that flag, which serverTick
     * uses to decide on syncing.
     */
    private static boolean ensureHolderData(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag holderData = persistentData.m_128425_(HOLDER_DATA_KEY, 10)
                ? persistentData.m_128469_(HOLDER_DATA_KEY).m_6426_()
                : new CompoundTag();

        boolean changed = false;
        if (!holderData.m_128425_(SLOTS_KEY, 10)) {
            holderData.m_128365_(SLOTS_KEY, new CompoundTag());
            changed = true;
        }

        // Runs after SLOTS_KEY is guaranteed and before normalizeSlots, so migrated entries are
        // validated like any others.
        changed |= migrateLegacyLoadout(player, holderData);

        if (!holderData.m_128425_(ACTIVE_MAIN_INDEX_KEY, 3)) {
            holderData.m_128405_(ACTIVE_MAIN_INDEX_KEY, 0);
            changed = true;
        }

        if (!holderData.m_128425_(ACTIVE_SUB_INDEX_KEY, 3)) {
            holderData.m_128405_(ACTIVE_SUB_INDEX_KEY, 0);
            changed = true;
        }

        if (!holderData.m_128425_(MAIN_ABILITY_SLOT_KEY, 3)) {
            holderData.m_128405_(MAIN_ABILITY_SLOT_KEY, -1);
            changed = true;
        }

        if (!holderData.m_128425_(SUB_ABILITY_SLOT_KEY, 3)) {
            holderData.m_128405_(SUB_ABILITY_SLOT_KEY, -1);
            changed = true;
        }

        if (!holderData.m_128425_(ABILITY_STATE_CACHE_KEY, 10)) {
            holderData.m_128365_(ABILITY_STATE_CACHE_KEY, new CompoundTag());
            changed = true;
        }

        if (!holderData.m_128425_(TRIGGER_ON_KEY, 1)) {
            holderData.m_128379_(TRIGGER_ON_KEY, false);
            changed = true;
        }

        if (!holderData.m_128425_(BAILOUT_READY_TICK_KEY, 4)) {
            holderData.m_128356_(BAILOUT_READY_TICK_KEY, 0L);
            changed = true;
        }

        CompoundTag slots = holderData.m_128469_(SLOTS_KEY);
        changed |= normalizeSlots(slots);
        holderData.m_128365_(SLOTS_KEY, slots);
        changed |= normalizeRememberedAbilitySlots(holderData);
        changed |= normalizeSelectedIndices(holderData);

        if (changed) {
            saveHolderData(player, holderData);
        }

        return changed;
    }

    /**
     * Runs only when the slots are empty and the old list exists. Valid ids fill slots alternating
     * main and sub from MAIN_1, and an unknown id is skipped without using up a slot; for example,
     * [HOUND, unknown, VIPER] gives MAIN_1 = HOUND and SUB_1 = VIPER. Entries past the eighth
     * valid one are dropped. The list is removed even when no entry was valid, so migration
     * happens once.
     */
    private static boolean migrateLegacyLoadout(Player player, CompoundTag holderData) {
        CompoundTag existingSlots = holderData.m_128469_(SLOTS_KEY);
        if (!existingSlots.m_128431_().isEmpty()) {
            return false;
        }

        if (!player.getPersistentData().m_128425_(LEGACY_REGISTERED_TRIGGERS_KEY, 9)) {
            return false;
        }

        ListTag stored = player.getPersistentData().m_128437_(LEGACY_REGISTERED_TRIGGERS_KEY, 8);
        TriggerSlot[] migrationOrder = new TriggerSlot[]{
                TriggerSlot.MAIN_1, TriggerSlot.SUB_1,
                TriggerSlot.MAIN_2, TriggerSlot.SUB_2,
                TriggerSlot.MAIN_3, TriggerSlot.SUB_3,
                TriggerSlot.MAIN_4, TriggerSlot.SUB_4
        };

        int slotIndex = 0;
        for (int index = 0; index < stored.size() && slotIndex < migrationOrder.length; index++) {
            TriggerItem.Type type = TriggerItem.Type.byId(stored.m_128778_(index));
            if (type != null) {
                existingSlots.m_128359_(migrationOrder[slotIndex++].getId(), type.getId());
            }
        }

        holderData.m_128365_(SLOTS_KEY, existingSlots);
        player.getPersistentData().m_128473_(LEGACY_REGISTERED_TRIGGERS_KEY);
        return true;
    }

    /**
     * Copies the key set before looping, because entries are removed inside the loop. An entry is
     * dropped when either its slot id or its trigger id fails to resolve.
     */
    private static boolean normalizeSlots(CompoundTag slots) {
        boolean changed = false;
        List<String> keys = new ArrayList<>(slots.m_128431_());
        for (String key : keys) {
            TriggerSlot slot = TriggerSlot.byId(key);
            TriggerItem.Type type = TriggerItem.Type.byId(slots.m_128461_(key));
            if (slot == null || type == null) {
                slots.m_128473_(key);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * The player overload saves only when clamping changed an index, avoiding a bridge sync when
     * nothing moved.
     */
    private static boolean normalizeSelectedIndices(Player player) {
        CompoundTag holderData = getHolderData(player);
        boolean changed = normalizeSelectedIndices(holderData);
        if (changed) {
            saveHolderData(player, holderData);
        }

        return changed;
    }

    /**
     * Clamps each stored index and writes it back only when it differs. For example, if MAIN_SLOTS
     * had four entries, a stored 7 becomes 3 and -2 becomes 0.
     */
    private static boolean normalizeSelectedIndices(CompoundTag holderData) {
        boolean changed = false;
        int mainIndex = clampSelection(holderData.m_128451_(ACTIVE_MAIN_INDEX_KEY));
        int subIndex = clampSelection(holderData.m_128451_(ACTIVE_SUB_INDEX_KEY));

        if (holderData.m_128451_(ACTIVE_MAIN_INDEX_KEY) != mainIndex) {
            holderData.m_128405_(ACTIVE_MAIN_INDEX_KEY, mainIndex);
            changed = true;
        }

        if (holderData.m_128451_(ACTIVE_SUB_INDEX_KEY) != subIndex) {
            holderData.m_128405_(ACTIVE_SUB_INDEX_KEY, subIndex);
            changed = true;
        }

        return changed;
    }

    /**
     * -1 means no remembered ability slot, and anything lower is reset to -1. Larger values are
     * kept here and checked against the ability bar by refreshRememberedAbilitySlot.
     */
    private static boolean normalizeRememberedAbilitySlots(CompoundTag holderData) {
        boolean changed = false;
        if (holderData.m_128451_(MAIN_ABILITY_SLOT_KEY) < -1) {
            holderData.m_128405_(MAIN_ABILITY_SLOT_KEY, -1);
            changed = true;
        }

        if (holderData.m_128451_(SUB_ABILITY_SLOT_KEY) < -1) {
            holderData.m_128405_(SUB_ABILITY_SLOT_KEY, -1);
            changed = true;
        }

        return changed;
    }

    /**
     * Keeps an index within 0 to MAIN_SLOTS.size() - 1. Callers apply this same range to both the
     * main and the sub side.
     */
    private static int clampSelection(int index) {
        return Math.max(0, Math.min(TriggerSlot.MAIN_SLOTS.size() - 1, index));
    }

    private static int getSelectedIndex(Player player, boolean main) {
        CompoundTag holderData = getHolderData(player);
        return clampSelection(holderData.m_128451_(main ? ACTIVE_MAIN_INDEX_KEY : ACTIVE_SUB_INDEX_KEY));
    }

    /**
     * An existing assignment counts as a token, so a trigger stays re-assignable after its item
     * leaves the inventory. Otherwise the two inventory stack lists are searched for an item of
     * that type.
     */
    private static boolean hasTriggerToken(Player player, TriggerItem.Type type) {
        if (isTriggerAssigned(player, type)) {
            return true;
        }

        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof TriggerItem triggerItem && triggerItem.getType() == type) {
                return true;
            }
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() instanceof TriggerItem triggerItem && triggerItem.getType() == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects the bound trigger type of every equipped or passive continuous trigger ability that
     * is currently active. reconcileTriggerAbilities adds these types so running abilities keep
     * their unlock.
     */
    private static Set<TriggerItem.Type> getSustainedTriggerTypes(IAbilityData abilityData) {
        EnumSet<TriggerItem.Type> active = EnumSet.noneOf(TriggerItem.Type.class);
        for (IAbility ability : abilityData.getEquippedAndPassiveAbilities(candidate -> candidate instanceof AbstractContinuousTriggerAbility)) {
            if (ability instanceof AbstractContinuousTriggerAbility continuousAbility && continuousAbility.isActive()) {
                active.add(continuousAbility.getBoundTriggerType());
            }
        }

        return active;
    }

    /**
     * Works out which trigger goes to the main and sub ability slots, then settles on the slot
     * numbers. A remembered slot follows wherever the desired core is already equipped; otherwise
     * it is kept only while it still holds a trigger ability, and otherwise it falls back to a bar
     * default. The sub side treats the main slot as reserved. It then unequips triggers that are
     * no longer unlocked and equips the desired ones. The result reports ability changes only;
     * edits to the holder tag are saved but not returned.
     */
    private static boolean synchronizeEquippedTriggerAbilities(ServerPlayer player, IAbilityData abilityData) {
        CompoundTag holderData = getHolderData(player);
        DesiredEquippedTriggers desiredTriggers = getDesiredEquippedTriggers(player);
        TriggerItem.Type activeMain = desiredTriggers.main();
        TriggerItem.Type activeSub = desiredTriggers.sub();
        int slotCount = abilityData.getRawEquippedAbilities().size();
        boolean holderChanged = false;

        holderChanged |= refreshRememberedAbilitySlot(holderData, abilityData, true, activeMain, -1);
        int mainAbilitySlot = getRememberedAbilitySlot(holderData, true);
        // With no remembered main slot, the first slot of the current bar is used. For example,
        // bar set 1 with 16 ability slots gives 8.
        if (mainAbilitySlot < 0) {
            int defaultMainSlot = getDefaultAbilitySlot(abilityData, slotCount, DEFAULT_MAIN_ABILITY_OFFSET);
            if (defaultMainSlot >= 0) {
                holderChanged |= setRememberedAbilitySlot(holderData, true, defaultMainSlot);
                mainAbilitySlot = defaultMainSlot;
            }
        }

        // The main slot is passed as reserved, so the sub side can never remember the same slot as
        // main.
        holderChanged |= refreshRememberedAbilitySlot(holderData, abilityData, false, activeSub, mainAbilitySlot);
        int subAbilitySlot = getRememberedAbilitySlot(holderData, false);
        if (subAbilitySlot < 0) {
            int defaultSubSlot = getDefaultAbilitySlot(abilityData, slotCount, DEFAULT_SUB_ABILITY_OFFSET);
            // A default can collide with main when the bar is at the end of the slot list. For
            // example, with 8 slots and bar set 1, both defaults clamp to 7, so another slot is
            // searched for the sub side.
            if (defaultSubSlot == mainAbilitySlot) {
                defaultSubSlot = findNextFreeDefaultAbilitySlot(abilityData, slotCount, mainAbilitySlot);
            }

            if (defaultSubSlot >= 0) {
                holderChanged |= setRememberedAbilitySlot(holderData, false, defaultSubSlot);
                subAbilitySlot = defaultSubSlot;
            }
        }

        // Saving here keeps the remembered slots even when the equip steps below touch nothing.
        if (holderChanged) {
            saveHolderData(player, holderData);
        }

        // Unequipping happens before equipping, so a slot held by a locked trigger is free by the
        // time the desired ability is placed.
        boolean changed = clearUnavailableTriggerAbilities(holderData, abilityData, player.m_9236_().m_46467_());
        changed |= equipRememberedTriggerAbility(player, holderData, abilityData, mainAbilitySlot, activeMain);
        changed |= equipRememberedTriggerAbility(player, holderData, abilityData, subAbilitySlot, activeSub);

        // A second save stores the state entries cached while unequipping or replacing abilities.
        if (holderChanged || changed) {
            saveHolderData(player, holderData);
        }

        return changed;
    }

    /**
     * Order of preference: the slot where the active core sits now, unless that is the reserved
     * slot; then the remembered slot, if it is not reserved and still holds any trigger ability;
     * otherwise -1. For example, with sub remembered as 9 and the active sub core found in slot
     * 12, the remembered value becomes 12.
     */
    private static boolean refreshRememberedAbilitySlot(CompoundTag holderData, IAbilityData abilityData, boolean main, @Nullable TriggerItem.Type activeType, int reservedSlot) {
        int rememberedSlot = getRememberedAbilitySlot(holderData, main);

        if (activeType != null) {
            AbilityCore<?> activeCore = ModAbilities.getTriggerAbilityCore(activeType);
            int equippedSlot = abilityData.getEquippedAbilitySlot(activeCore);
            if (equippedSlot >= 0 && equippedSlot != reservedSlot) {
                return setRememberedAbilitySlot(holderData, main, equippedSlot);
            }
        }

        if (rememberedSlot < 0) {
            return false;
        }

        // A remembered sub slot equal to the main slot is cleared, which forces the caller to pick
        // a fresh default.
        if (rememberedSlot == reservedSlot) {
            return setRememberedAbilitySlot(holderData, main, -1);
        }

        // A remembered slot the player has filled with a non-trigger ability is released, so it is
        // never overwritten.
        IAbility equipped = abilityData.getEquippedAbility(rememberedSlot);
        if (equipped != null && isTriggerAbilityCore(equipped.getCore())) {
            return false;
        }

        return setRememberedAbilitySlot(holderData, main, -1);
    }

    /**
     * Unequips each trigger ability whose core is no longer unlocked, after caching its state with
     * the current tick. Abilities that are disabled, continuous or charging are left in place, and
     * a later reconcile can remove them once they finish.
     */
    private static boolean clearUnavailableTriggerAbilities(CompoundTag holderData, IAbilityData abilityData, long currentGameTime) {
        boolean changed = false;
        int slotCount = abilityData.getRawEquippedAbilities().size();
        for (int slot = 0; slot < slotCount; slot++) {
            IAbility equipped = abilityData.getEquippedAbility(slot);
            if (equipped == null) {
                continue;
            }

            AbilityCore<?> core = equipped.getCore();
            if (isTriggerAbilityCore(core) && !abilityData.hasUnlockedAbility(core) && !isAbilitySwapBlocked(equipped)) {
                cacheTriggerAbilityState(holderData, equipped, currentGameTime);
                changed |= abilityData.setEquippedAbility(slot, null);
            }
        }

        return changed;
    }

    /**
     * Does nothing when there is no slot or type, the core isn't unlocked, the core is already in
     * the slot, or the occupant cannot be swapped. A trigger occupant has its state cached before
     * it is replaced; a non-trigger occupant is replaced without caching. When the set succeeds,
     * both the equip packet and the update packet go to the player and to everyone tracking them.
     */
    private static boolean equipRememberedTriggerAbility(ServerPlayer player, CompoundTag holderData, IAbilityData abilityData, int slot, @Nullable TriggerItem.Type activeType) {
        if (slot < 0 || activeType == null) {
            return false;
        }

        AbilityCore<?> desiredCore = ModAbilities.getTriggerAbilityCore(activeType);
        if (!abilityData.hasUnlockedAbility(desiredCore)) {
            return false;
        }

        IAbility equipped = abilityData.getEquippedAbility(slot);
        if (equipped != null && desiredCore.equals(equipped.getCore())) {
            return false;
        }

        if (equipped != null && isAbilitySwapBlocked(equipped)) {
            return false;
        }

        if (equipped != null && isTriggerAbilityCore(equipped.getCore())) {
            cacheTriggerAbilityState(holderData, equipped, player.m_9236_().m_46467_());
        }

        IAbility desiredAbility = createCachedTriggerAbility(holderData, desiredCore, player.m_9236_().m_46467_());
        boolean changed = abilityData.setEquippedAbility(slot, desiredAbility);
        if (changed) {
            ModNetwork.sendToAllTrackingAndSelf(new SEquipAbilityPacket(player.m_19879_(), slot, (AbilityCore) desiredCore), player);
            ModNetwork.sendToAllTrackingAndSelf(new SUpdateEquippedAbilityPacket(player, desiredAbility), player);
        }

        return changed;
    }

    /**
     * An ability that is disabled, running continuously or charging is never swapped out, so its
     * state isn't cut off mid-use.
     */
    private static boolean isAbilitySwapBlocked(IAbility ability) {
        return isAbilityDisabled(ability) || isAbilityContinuous(ability) || isAbilityCharging(ability);
    }

    private static boolean isAbilityDisabled(IAbility ability) {
        return getAbilityComponent(ability, ModAbilityComponents.DISABLE)
                .map(DisableComponent::isDisabled)
                .orElse(false);
    }

    private static boolean isAbilityContinuous(IAbility ability) {
        return getAbilityComponent(ability, ModAbilityComponents.CONTINUOUS)
                .map(ContinuousComponent::isContinuous)
                .orElse(false);
    }

    private static boolean isAbilityCharging(IAbility ability) {
        return getAbilityComponent(ability, ModAbilityComponents.CHARGE)
                .map(ChargeComponent::isCharging)
                .orElse(false);
    }

    /**
     * Returns an empty Optional when the ability lacks the component, which all three callers read
     * as false.
     */
    private static <C extends AbilityComponent<?>> Optional<C> getAbilityComponent(
            IAbility ability, RegistryObject<AbilityComponentKey<C>> componentKey) {
        return ability.getComponent(componentKey.get());
    }

    /**
     * Always builds a new instance from the core. Cached state, when present, has its cooldown
     * aged by max(0, now - savedTick) before being loaded, so an entry saved at a later tick ages
     * by zero.
     */
    private static IAbility createCachedTriggerAbility(CompoundTag holderData, AbilityCore<?> core, long currentGameTime) {
        IAbility ability = core.createAbility();
        CachedTriggerAbilityState cachedState = getTriggerAbilityState(holderData, core, currentGameTime);
        if (cachedState != null) {
            CompoundTag restoredState = cachedState.state().m_6426_();
            applyElapsedTriggerAbilityState(restoredState, core, Math.max(0L, currentGameTime - cachedState.savedTick()));
            ability.load(restoredState);
        }

        return ability;
    }

    /**
     * Stores the ability's saved tag and the current tick under the core's registry key. An older
     * entry for the same core is replaced, so the cache holds at most one entry per core.
     */
    private static void cacheTriggerAbilityState(CompoundTag holderData, IAbility ability, long currentGameTime) {
        CompoundTag state = new CompoundTag();
        ability.save(state);

        CompoundTag cacheEntry = new CompoundTag();
        cacheEntry.m_128365_(ABILITY_STATE_DATA_KEY, state);
        cacheEntry.m_128356_(ABILITY_STATE_SAVED_TICK_KEY, currentGameTime);
        holderData.m_128469_(ABILITY_STATE_CACHE_KEY).m_128365_(getTriggerAbilityStateKey(ability.getCore()), cacheEntry);
    }

    /**
     * Returns null when the core has no entry. A wrapped entry gives back its state and its
     * recorded saved tick.
     */
    @Nullable
    private static CachedTriggerAbilityState getTriggerAbilityState(CompoundTag holderData, AbilityCore<?> core, long currentGameTime) {
        CompoundTag cache = holderData.m_128469_(ABILITY_STATE_CACHE_KEY);
        String key = getTriggerAbilityStateKey(core);
        if (!cache.m_128425_(key, 10)) {
            return null;
        }

        CompoundTag cacheEntry = cache.m_128469_(key);
        if (cacheEntry.m_128425_(ABILITY_STATE_DATA_KEY, 10)) {
            return new CachedTriggerAbilityState(
                    cacheEntry.m_128469_(ABILITY_STATE_DATA_KEY),
                    cacheEntry.m_128454_(ABILITY_STATE_SAVED_TICK_KEY)
            );
        }

        // Entries without a wrapper hold the raw state and count as saved now
        return new CachedTriggerAbilityState(cacheEntry, currentGameTime);
    }

    /**
     * The registry key's string form is the cache key, so caching and lookup stay in step only
     * while the core's registry key stays the same.
     */
    private static String getTriggerAbilityStateKey(AbilityCore<?> core) {
        return core.getRegistryKey().toString();
    }

    /**
     * Returns early when no time has passed, the state has no components compound, or there is no
     * cooldown component. Both the current and the start cooldown become the remaining time. For
     * example, a saved 100 with 40 elapsed becomes 60 for both, and with 150 elapsed it becomes 0,
     * which counts as finishing.
     */
    private static void applyElapsedTriggerAbilityState(CompoundTag state, AbilityCore<?> core, long elapsedTicks) {
        if (elapsedTicks <= 0L || !state.m_128425_(ABILITY_COMPONENTS_KEY, 10)) {
            return;
        }

        CompoundTag components = state.m_128469_(ABILITY_COMPONENTS_KEY);
        CompoundTag cooldownState = getAbilityComponentState(components, ModAbilityComponents.COOLDOWN);
        if (cooldownState == null) {
            return;
        }

        float savedCooldown = cooldownState.m_128457_(COOLDOWN_VALUE_KEY);
        float remainingCooldown = Math.max(0.0F, savedCooldown - elapsedTicks);
        cooldownState.m_128350_(COOLDOWN_VALUE_KEY, remainingCooldown);
        cooldownState.m_128350_(START_COOLDOWN_VALUE_KEY, remainingCooldown);
        // The edited component tag is written back under its id key, and the components compound
        // under its own key, so the loaded state carries the new values.
        components.m_128365_(getAbilityComponentStateKey(ModAbilityComponents.COOLDOWN), cooldownState);
        state.m_128365_(ABILITY_COMPONENTS_KEY, components);

        // Only a cooldown that was running and has now reached zero counts as finishing; one that
        // was already zero does not.
        if (savedCooldown > 0.0F && remainingCooldown <= 0.0F) {
            restoreCooldownFinishedState(components, core);
        }
    }

    /**
     * Applies only to FujinTriggerAbility. When its cooldown ran out while it was unequipped, its
     * stacks are refilled to defaultStacks. A default of 0 or less leaves the stacks as saved.
     */
    private static void restoreCooldownFinishedState(CompoundTag components, AbilityCore<?> core) {
        if (!FujinTriggerAbility.INSTANCE.equals(core)) {
            return;
        }

        CompoundTag stackState = getAbilityComponentState(components, ModAbilityComponents.STACK);
        if (stackState == null) {
            return;
        }

        int defaultStacks = stackState.m_128451_(DEFAULT_STACKS_VALUE_KEY);
        if (defaultStacks > 0) {
            stackState.m_128405_(STACKS_VALUE_KEY, defaultStacks);
            components.m_128365_(getAbilityComponentStateKey(ModAbilityComponents.STACK), stackState);
        }
    }

    /**
     * Looks up a component's saved tag by the id string of the component key. Returns null when it
     * is absent or of another type.
     */
    @Nullable
    private static CompoundTag getAbilityComponentState(CompoundTag components, RegistryObject<? extends AbilityComponentKey<?>> componentKey) {
        String componentStateKey = getAbilityComponentStateKey(componentKey);
        return components.m_128425_(componentStateKey, 10) ? components.m_128469_(componentStateKey).m_6426_() : null;
    }

    private static String getAbilityComponentStateKey(RegistryObject<? extends AbilityComponentKey<?>> componentKey) {
        return componentKey.get().getId().toString();
    }

    /**
     * A composite takes over one of the two ability slots. It replaces main when main is empty or
     * both sides hold the same trigger, and when sub is empty it goes to main with sub left null.
     * Otherwise it replaces the side whose gunner frame alone matches the composite's, and
     * defaults to main when both or neither match. For example, HOUND on both sides gives (HORNET,
     * HOUND).
     */
    private static DesiredEquippedTriggers getDesiredEquippedTriggers(Player player) {
        TriggerItem.Type main = getActiveTrigger(player, true);
        TriggerItem.Type sub = getActiveTrigger(player, false);
        // Only the first composite the set yields is used. With the recipes here, the set holds at
        // most one.
        TriggerItem.Type composite = getDerivedCompositeTriggers(player).stream().findFirst().orElse(null);

        if (composite == null) {
            return new DesiredEquippedTriggers(main, sub);
        }

        if (main == null) {
            return new DesiredEquippedTriggers(composite, sub);
        }

        if (sub == null) {
            return new DesiredEquippedTriggers(composite, null);
        }

        if (main == sub) {
            return new DesiredEquippedTriggers(composite, sub);
        }

        boolean mainFrameMatch = main.getGunnerFrame() != null && main.getGunnerFrame() == composite.getGunnerFrame();
        boolean subFrameMatch = sub.getGunnerFrame() != null && sub.getGunnerFrame() == composite.getGunnerFrame();
        if (mainFrameMatch && !subFrameMatch) {
            return new DesiredEquippedTriggers(composite, sub);
        }

        if (subFrameMatch && !mainFrameMatch) {
            return new DesiredEquippedTriggers(main, composite);
        }

        return new DesiredEquippedTriggers(composite, sub);
    }

    /**
     * Returns -1 when there are no ability slots. Otherwise the bar start plus the offset, clamped
     * to the last slot. For example, bar set 1 with 16 slots gives 8 for main and 9 for sub.
     */
    private static int getDefaultAbilitySlot(IAbilityData abilityData, int slotCount, int offset) {
        if (slotCount <= 0) {
            return -1;
        }

        int base = Math.min(slotCount - 1, abilityData.getCombatBarSet() * ABILITY_SLOTS_PER_BAR);
        return Math.min(slotCount - 1, base + offset);
    }

    /**
     * Scans the current bar for the first slot that is not reserved. If none is found, it tries
     * the slot after the reserved one. For example, with 8 slots and bar set 1, the base is 7,
     * which is reserved, and 8 is out of range, so the result is -1 and the sub side gets no slot.
     */
    private static int findNextFreeDefaultAbilitySlot(IAbilityData abilityData, int slotCount, int reservedSlot) {
        if (slotCount <= 0) {
            return -1;
        }

        int base = Math.min(slotCount - 1, abilityData.getCombatBarSet() * ABILITY_SLOTS_PER_BAR);
        for (int offset = 0; offset < ABILITY_SLOTS_PER_BAR; offset++) {
            int slot = base + offset;
            if (slot >= slotCount) {
                break;
            }

            if (slot != reservedSlot) {
                return slot;
            }
        }

        return reservedSlot >= 0 && reservedSlot + 1 < slotCount ? reservedSlot + 1 : -1;
    }

    /**
     * Linear scan over every type's cores. It is called for each equipped slot during reconcile,
     * so its cost grows with both counts.
     */
    private static boolean isTriggerAbilityCore(AbilityCore<?> core) {
        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            for (AbilityCore<?> triggerCore : ModAbilities.getTriggerAbilityCores(type)) {
                if (triggerCore.equals(core)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Any stored value below -1 reads as -1.
     */
    private static int getRememberedAbilitySlot(CompoundTag holderData, boolean main) {
        return Math.max(-1, holderData.m_128451_(main ? MAIN_ABILITY_SLOT_KEY : SUB_ABILITY_SLOT_KEY));
    }

    /**
     * Returns true only when the stored value actually changes; that result feeds holderChanged.
     */
    private static boolean setRememberedAbilitySlot(CompoundTag holderData, boolean main, int slot) {
        String key = main ? MAIN_ABILITY_SLOT_KEY : SUB_ABILITY_SLOT_KEY;
        int normalized = Math.max(-1, slot);
        if (holderData.m_128451_(key) == normalized) {
            return false;
        }

        holderData.m_128405_(key, normalized);
        return true;
    }

    /**
     * The flag is cleared and saved before anything else. Running continuous triggers are then
     * stopped before reconcile, because reconcile never unequips an ability whose continuous
     * component still reports running.
     */
    private static void shutdownTriggerHolder(ServerPlayer player) {
        CompoundTag holderData = getHolderData(player);
        holderData.m_128379_(TRIGGER_ON_KEY, false);
        saveHolderData(player, holderData);
        forceStopActiveTriggers(player);
        reconcileTriggerAbilities(player);
        syncHolderData(player);
    }

    /**
     * Stops each active continuous trigger ability found among the equipped and passive abilities.
     * Without the ability capability it does nothing.
     */
    private static void forceStopActiveTriggers(ServerPlayer player) {
        IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
        if (abilityData == null) {
            return;
        }

        for (IAbility ability : abilityData.getEquippedAndPassiveAbilities(candidate -> candidate instanceof AbstractContinuousTriggerAbility)) {
            if (ability instanceof AbstractContinuousTriggerAbility continuousAbility && continuousAbility.isActive()) {
                continuousAbility.forceStop(player);
            }
        }
    }

    /**
     * Searches square rings of radius 0 to 4 around the origin, which is 165 samples with inner
     * cells tested again. Each sample is moved to one above the heightmap surface of its column
     * and accepted when the level check passes for the player's box centred there. If every sample
     * fails, the unadjusted origin is returned.
     */
    private static BlockPos findSafeBailoutPosition(ServerPlayer player, ServerLevel level, BlockPos origin) {
        for (int radius = 0; radius <= 4; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos sample = origin.m_7918_(dx, 0, dz);
                    BlockPos candidate = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sample).m_7494_();
                    if (level.m_45756_(player, player.m_6972_(player.m_20089_()).m_20384_(candidate.m_123341_() + 0.5D, candidate.m_123342_(), candidate.m_123343_() + 0.5D))) {
                        return candidate;
                    }
                }
            }
        }

        return origin;
    }

    /**
     * A hostile target within nearbyRange counts first. Otherwise any target returned by
     * getTargetInSight within sightRange counts, with 1.1 passed through as its last argument.
     */
    private static boolean hasLockOnTarget(Player player, double nearbyRange, double sightRange) {
        if (TrionHelper.getNearbyTargets(player, player.m_20182_(), nearbyRange).stream().filter(TrionHelper::isHostile).findAny().isPresent()) {
            return true;
        }

        return TrionHelper.getTargetInSight(player, sightRange, 1.1D) != null;
    }

    /**
     * Targeting triggers get no_target and teleport triggers get no_safe_destination. Any other
     * type that failed canTriggerActivateNow also gets no_target.
     */
    private static Component getUnavailableMessage(TriggerItem.Type type) {
        MutableComponent component = switch (type) {
            case HOUND, HORNET, TOMAHAWK, KOGETSU, ALEKTOR -> Component.m_237115_("message.fightingstyles.no_target");
            case TELEPORTER, SPEIRASKIA -> Component.m_237115_("message.fightingstyles.no_safe_destination");
            default -> Component.m_237115_("message.fightingstyles.no_target");
        };
        return component;
    }

    /**
     * The single write path: it stores the tag under HOLDER_DATA_KEY and passes the same stored
     * tag to WorldTriggerStateBridge.syncLoadout, so the runtime view is updated on every save.
     */
    private static void saveHolderData(Player player, CompoundTag holderData) {
        CompoundTag storedData = holderData.m_6426_();
        player.getPersistentData().m_128365_(HOLDER_DATA_KEY, storedData);
        WorldTriggerStateBridge.syncLoadout(player, storedData);
    }

    /**
     * The input order does not matter: matches accepts first and second on either side.
     */
    private record CompositeRecipe(TriggerItem.Type result, TriggerItem.Type first, TriggerItem.Type second) {
        private boolean matches(TriggerItem.Type main, TriggerItem.Type sub) {
            return (main == first && sub == second) || (main == second && sub == first);
        }
    }

    /**
     * Which trigger each remembered ability slot should hold. A null side means
     * equipRememberedTriggerAbility places nothing in that slot.
     */
    private record DesiredEquippedTriggers(@Nullable TriggerItem.Type main, @Nullable TriggerItem.Type sub) {
    }

    /**
     * Pairs a saved ability tag with the game tick it was cached at, used to age its cooldown on
     * restore.
     */
    private record CachedTriggerAbilityState(CompoundTag state, long savedTick) {
    }
}
