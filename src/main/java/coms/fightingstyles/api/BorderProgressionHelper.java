/*
 * Tracks each player's Border progression in a compound tag kept in the player's persistent data:
 * point totals per trigger type, the last trigger used and its game tick, a Black Trigger flag and
 * a squad sub-tag. Every award copies the stored tag, edits the copy, saves it back with a dirty
 * flag, mirrors it through WorldTriggerStateBridge, then compares the old and new copies to send
 * milestone messages. serverTick fills in missing defaults and pushes dirty data to the client on
 * ticks divisible by 20. Ranks, brackets and titles are recomputed from the stored points on each
 * query rather than stored.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.network.ModNetwork;
import coms.fightingstyles.runtime.state.WorldTriggerStateBridge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Stores and computes progression for the Border rank system.
 *
 * Individual rank:
 * - C Rank by default
 * - B Rank once a single non-Black trigger reaches 4000 points
 *
 * Squad rank:
 * - C Rank while the individual rank is C
 * - B Rank otherwise
 * - A Rank once the squad reaches 600 rank points
 *
 * The displayed rank is S once a Black Trigger is authorized, otherwise the higher
 * of the individual and squad ranks.
 */
public final class BorderProgressionHelper {

    /**
     * Root key in the player's persistent data; every other key in this class lives inside that
     * tag or its squad sub-tag.
     */
    public static final String BORDER_DATA_KEY = "fightingstylesBorderProgression";
    public static final int B_RANK_TRIGGER_POINTS = 4000;
    /**
     * Master Class needs this many points in one non-Black trigger, twice the B rank threshold.
     */
    public static final int MASTER_CLASS_TRIGGER_POINTS = 8000;
    /**
     * All-Rounder needs this total in both the attacker branch and the gunner branch.
     */
    public static final int ALL_ROUNDER_BRANCH_POINTS = 6000;
    public static final int A_RANK_SQUAD_POINTS = 600;

    /**
     * Set inside the stored tag when it holds changes not yet sent to the client; it is stripped
     * from the copy the client receives.
     */
    private static final String DIRTY_KEY = "Dirty";
    private static final String TRIGGER_POINTS_KEY = "TriggerPoints";
    private static final String LAST_TRIGGER_ID_KEY = "LastTriggerId";
    private static final String LAST_TRIGGER_TICK_KEY = "LastTriggerTick";
    private static final String BLACK_TRIGGER_AUTHORIZED_KEY = "BlackTriggerAuthorized";
    private static final String SQUAD_KEY = "Squad";
    private static final String SQUAD_ID_KEY = "Id";
    private static final String SQUAD_NAME_KEY = "Name";
    private static final String SQUAD_RANK_POINTS_KEY = "RankPoints";
    private static final String SQUAD_WINS_KEY = "Wins";
    private static final String SQUAD_LOSSES_KEY = "Losses";
    private static final String SQUAD_CAPTAIN_KEY = "Captain";

    /**
     * An elimination within this many game ticks of the last recorded trigger use (10 seconds at
     * 20 ticks per second) is credited to that trigger.
     */
    private static final int RECENT_TRIGGER_WINDOW_TICKS = 200;
    /**
     * Split the B squad bracket by squad points: below 200 is lower, 200 to 399 is mid, 400 and up
     * is upper until A takes over at 600.
     */
    private static final int MID_B_SQUAD_POINTS = 200;
    private static final int UPPER_B_SQUAD_POINTS = 400;

    /**
     * Clamp bounds for points per single use and per continuous payment, so very cheap or very
     * costly triggers still fall in a fixed range.
     */
    private static final int MIN_TRIGGER_USE_POINTS = 8;
    private static final int MAX_TRIGGER_USE_POINTS = 48;
    private static final int MIN_CONTINUOUS_USE_POINTS = 4;
    private static final int MAX_CONTINUOUS_USE_POINTS = 28;
    /**
     * Elimination rewards: trigger points for a hostile or a player kill, and squad rank points
     * that only player kills earn.
     */
    private static final int HOSTILE_ELIMINATION_POINTS = 120;
    private static final int PLAYER_ELIMINATION_POINTS = 250;
    private static final int PLAYER_RANK_WAR_POINTS = 75;

    private BorderProgressionHelper() {
    }

    /**
     * Groups trigger types into branches; branch totals sum the points of every type that maps to
     * the branch.
     */
    public enum TriggerBranch {
        ATTACKER,
        GUNNER,
        SNIPER,
        DEFENDER,
        OPTIONAL,
        BLACK_TRIGGER;

        /**
         * The order of checks decides overlaps: a Black Trigger is never placed in another branch,
         * sniper wins over gunner, and a type needing the offhand counts as defender before melee
         * attributes are considered.
         */
        public static TriggerBranch fromType(TriggerItem.Type type) {
            if (type.isBlackTrigger()) {
                return BLACK_TRIGGER;
            }
            if (type.isSniperTrigger()) {
                return SNIPER;
            }
            if (type.isGunnerTrigger()) {
                return GUNNER;
            }
            if (type.requiresOffhand()) {
                return DEFENDER;
            }
            if (type.hasMeleeAttributes()) {
                return ATTACKER;
            }
            return OPTIONAL;
        }
    }

    /**
     * getDisplayRank compares ordinals, so the constants must stay ordered from lowest to highest
     * rank.
     */
    public enum BorderRank {
        C("border.fightingstyles.rank.c", "C"),
        B("border.fightingstyles.rank.b", "B"),
        A("border.fightingstyles.rank.a", "A"),
        S("border.fightingstyles.rank.s", "S");

        private final String translationKey;
        private final String shortLabel;

        BorderRank(String translationKey, String shortLabel) {
            this.translationKey = translationKey;
            this.shortLabel = shortLabel;
        }

        public Component getDisplayName() {
            return Component.m_237115_(this.translationKey);
        }

        public String getShortLabel() {
            return this.shortLabel;
        }
    }

    /**
     * Only a compound-typed entry counts; a value of another type under the key reads as no
     * progression data.
     */
    public static boolean hasProgressionData(Player player) {
        return player.getPersistentData().m_128425_(BORDER_DATA_KEY, 10);
    }

    /**
     * Once progression data exists the player stays managed even without the trion style.
     */
    public static boolean shouldManagePlayer(Player player) {
        return TrionHelper.hasTrionStyle(player) || hasProgressionData(player);
    }

    /**
     * Sends the data even when nothing is dirty, so the client gets a full copy at this point.
     */
    public static void initializeAndSync(ServerPlayer player) {
        if (!shouldManagePlayer(player)) {
            return;
        }

        ensureBorderData(player);
        syncProgression(player);
    }

    /**
     * Runs only on the server side; client-side calls return immediately.
     */
    public static void serverTick(Player player) {
        if (player.m_9236_().f_46443_ || !(player instanceof ServerPlayer serverPlayer) || !shouldManagePlayer(player)) {
            return;
        }

        boolean changed = ensureBorderData(serverPlayer);
        // A change made on a tick not divisible by 20 leaves the dirty flag set, so it is sent at
        // the next multiple of 20 at most 19 ticks later.
        if ((changed || isDirty(serverPlayer)) && serverPlayer.f_19797_ % 20 == 0) {
            syncProgression(serverPlayer);
        }
    }

    /**
     * Puts a copy of the tag on the clone so the two players do not share one tag; nothing is
     * copied when the original has no data.
     */
    public static void copyPersistentState(Player original, Player clone) {
        CompoundTag originalData = original.getPersistentData();
        if (originalData.m_128425_(BORDER_DATA_KEY, 10)) {
            clone.getPersistentData().m_128365_(BORDER_DATA_KEY, originalData.m_128469_(BORDER_DATA_KEY).m_6426_());
        }
    }

    public static BorderRank getIndividualRank(Player player) {
        return getIndividualRank(getBorderData(player));
    }

    public static BorderRank getSquadRank(Player player) {
        return getSquadRank(getBorderData(player));
    }

    public static BorderRank getDisplayRank(Player player) {
        return getDisplayRank(getBorderData(player));
    }

    public static boolean isMasterClass(Player player) {
        return isMasterClass(getBorderData(player));
    }

    public static boolean isAllRounder(Player player) {
        return isAllRounder(getBorderData(player));
    }

    public static int getTriggerPoints(Player player, TriggerItem.Type type) {
        return getTriggerPoints(getBorderData(player), type);
    }

    public static int getBranchPoints(Player player, TriggerBranch branch) {
        return getBranchPoints(getBorderData(player), branch);
    }

    @Nullable
    public static TriggerItem.Type getTopTrigger(Player player) {
        return getTopTrigger(getBorderData(player));
    }

    /**
     * getTopTrigger falls back to the first type even when all totals are zero, so this yields 0
     * in that case as well.
     */
    public static int getTopTriggerPoints(Player player) {
        TriggerItem.Type topTrigger = getTopTrigger(player);
        return topTrigger == null ? 0 : getTriggerPoints(player, topTrigger);
    }

    /**
     * Falls back to the player's name plus " Squad" when no name is stored or it is blank.
     */
    public static String getSquadName(Player player) {
        CompoundTag squadData = getSquadData(getBorderData(player));
        String name = squadData.m_128461_(SQUAD_NAME_KEY);
        return name == null || name.isBlank() ? player.m_6302_() + " Squad" : name;
    }

    public static int getSquadRankPoints(Player player) {
        return getSquadRankPoints(getBorderData(player));
    }

    public static Component getSquadBracketDisplay(Player player) {
        return Component.m_237115_(getSquadBracketKey(getBorderData(player)));
    }

    /**
     * Each use gives points scaled from its trion cost and clamped to 8..48, e.g. cost 50 on a
     * standard trigger gives round(27.5) = 28, cost 0 is read as 1 and rises to 8, and a Black
     * Trigger costing 200 gives 80 and is capped at 48.
     */
    public static void recordTriggerUse(ServerPlayer player, TriggerItem.Type type, int trionCost) {
        if (!shouldManagePlayer(player)) {
            return;
        }

        TrionHelper.recordTriggerUseMetric(player, type, trionCost, false);
        int points = Mth.m_14045_(Math.round(Math.max(1, trionCost) * (type.isBlackTrigger() ? 0.4F : 0.55F)),
                MIN_TRIGGER_USE_POINTS, MAX_TRIGGER_USE_POINTS);
        awardTriggerPoints(player, type, points, player.m_9236_().m_46467_());
    }

    /**
     * Zero or negative payments are ignored. Otherwise a standard trigger paying 10 gives
     * round(3.0) = 3, raised to the minimum of 4; paying 50 gives 15.
     */
    public static void recordContinuousUse(ServerPlayer player, TriggerItem.Type type, int trionCostPaid) {
        if (!shouldManagePlayer(player) || trionCostPaid <= 0) {
            return;
        }

        TrionHelper.recordTriggerUseMetric(player, type, trionCostPaid, true);
        int points = Mth.m_14045_(Math.round(Math.max(1, trionCostPaid) * (type.isBlackTrigger() ? 0.18F : 0.30F)),
                MIN_CONTINUOUS_USE_POINTS, MAX_CONTINUOUS_USE_POINTS);
        awardTriggerPoints(player, type, points, player.m_9236_().m_46467_());
    }

    /**
     * Self-kills are ignored. A hostile kill gives 120 points to the resolved trigger; a player
     * kill gives 250 points plus 75 squad rank points and one win.
     */
    public static void recordElimination(ServerPlayer player, LivingEntity target) {
        if (!shouldManagePlayer(player) || target == player) {
            return;
        }

        // previousData stays untouched as the "before" state for notifyMilestones, while all edits
        // go to its separate copy.
        CompoundTag previousData = getBorderData(player).m_6426_();
        CompoundTag updatedData = previousData.m_6426_();
        boolean changed = false;

        // Trigger points are skipped when no recent or held trigger is found, yet a player kill
        // still counts toward the squad.
        TriggerItem.Type triggerType = resolveRecentTriggerType(player, updatedData);
        if (triggerType != null) {
            addTriggerPoints(updatedData, triggerType, target instanceof Player ? PLAYER_ELIMINATION_POINTS : HOSTILE_ELIMINATION_POINTS, player.m_9236_().m_46467_());
            changed = true;
        }

        if (target instanceof Player) {
            addSquadRankPoints(updatedData, PLAYER_RANK_WAR_POINTS);
            changed = true;
        }

        // With nothing awarded, nothing is saved or marked dirty.
        if (!changed) {
            return;
        }

        saveBorderData(player, updatedData, true);
        notifyMilestones(player, previousData, updatedData, triggerType);
    }

    /**
     * The sent copy lacks the dirty key; the stored flag is cleared only after the send call.
     */
    public static void syncProgression(ServerPlayer player) {
        CompoundTag data = getBorderData(player).m_6426_();
        data.m_128473_(DIRTY_KEY);

        ModNetwork.sendBorderProgressionDataToClient(player, data);

        clearDirty(player);
    }

    /**
     * Fills in any missing default entries and reports whether anything was added; the squad ID
     * and name come from the player's UUID and name, the counters start at 0, and the captain flag
     * starts true.
     */
    private static boolean ensureBorderData(Player player) {
        CompoundTag data = getBorderData(player);
        boolean changed = false;

        // Checks the entry types (compound, string, int, byte) so that an entry of the wrong type
        // is also replaced.
        if (!data.m_128425_(TRIGGER_POINTS_KEY, 10)) {
            data.m_128365_(TRIGGER_POINTS_KEY, new CompoundTag());
            changed = true;
        }

        CompoundTag squadData = getSquadData(data);
        if (!squadData.m_128425_(SQUAD_ID_KEY, 8)) {
            squadData.m_128359_(SQUAD_ID_KEY, player.m_20148_().toString());
            changed = true;
        }

        if (!squadData.m_128425_(SQUAD_NAME_KEY, 8) || squadData.m_128461_(SQUAD_NAME_KEY).isBlank()) {
            squadData.m_128359_(SQUAD_NAME_KEY, player.m_6302_() + " Squad");
            changed = true;
        }

        if (!squadData.m_128425_(SQUAD_RANK_POINTS_KEY, 3)) {
            squadData.m_128405_(SQUAD_RANK_POINTS_KEY, 0);
            changed = true;
        }

        if (!squadData.m_128425_(SQUAD_WINS_KEY, 3)) {
            squadData.m_128405_(SQUAD_WINS_KEY, 0);
            changed = true;
        }

        if (!squadData.m_128425_(SQUAD_LOSSES_KEY, 3)) {
            squadData.m_128405_(SQUAD_LOSSES_KEY, 0);
            changed = true;
        }

        if (!squadData.m_128425_(SQUAD_CAPTAIN_KEY, 1)) {
            squadData.m_128379_(SQUAD_CAPTAIN_KEY, true);
            changed = true;
        }

        // The squad tag may be a fresh tag not yet attached to data, and data itself may be
        // detached, so both are put back and saved explicitly.
        if (changed) {
            data.m_128365_(SQUAD_KEY, squadData);
            saveBorderData(player, data, true);
        }

        return changed;
    }

    /**
     * Non-positive amounts are dropped before any copy or save.
     */
    private static void awardTriggerPoints(ServerPlayer player, TriggerItem.Type type, int amount, long gameTime) {
        if (amount <= 0) {
            return;
        }

        CompoundTag previousData = getBorderData(player).m_6426_();
        CompoundTag updatedData = previousData.m_6426_();
        addTriggerPoints(updatedData, type, amount, gameTime);
        saveBorderData(player, updatedData, true);
        notifyMilestones(player, previousData, updatedData, type);
    }

    /**
     * Writes into the points tag for the type's ID, then records this type and tick as the last
     * trigger used, which resolveRecentTriggerType reads for kill credit.
     */
    private static void addTriggerPoints(CompoundTag data, TriggerItem.Type type, int amount, long gameTime) {
        CompoundTag triggerPoints = getTriggerPointsTag(data);
        triggerPoints.m_128405_(type.getId(), safeAdd(triggerPoints.m_128451_(type.getId()), amount));
        data.m_128365_(TRIGGER_POINTS_KEY, triggerPoints);
        data.m_128359_(LAST_TRIGGER_ID_KEY, type.getId());
        data.m_128356_(LAST_TRIGGER_TICK_KEY, gameTime);

        // Any credited Black Trigger use sets the authorization flag; nothing in this class clears
        // it, so the display rank stays S afterwards.
        if (type.isBlackTrigger()) {
            data.m_128379_(BLACK_TRIGGER_AUTHORIZED_KEY, true);
        }
    }

    /**
     * Each positive award also adds one win; totals are capped at Integer.MAX_VALUE by safeAdd.
     */
    private static void addSquadRankPoints(CompoundTag data, int amount) {
        if (amount <= 0) {
            return;
        }

        CompoundTag squadData = getSquadData(data);
        squadData.m_128405_(SQUAD_RANK_POINTS_KEY, safeAdd(squadData.m_128451_(SQUAD_RANK_POINTS_KEY), amount));
        squadData.m_128405_(SQUAD_WINS_KEY, safeAdd(squadData.m_128451_(SQUAD_WINS_KEY), 1));
        data.m_128365_(SQUAD_KEY, squadData);
    }

    /**
     * Compares the before and after tags and messages the player for each change: display rank,
     * newly reached Master Class, newly reached All-Rounder, and squad promotion to A.
     */
    private static void notifyMilestones(ServerPlayer player, CompoundTag previousData, CompoundTag updatedData, @Nullable TriggerItem.Type updatedType) {
        BorderRank previousRank = getDisplayRank(previousData);
        BorderRank updatedRank = getDisplayRank(updatedData);
        if (updatedRank != previousRank) {
            player.m_5661_(Component.m_237110_("message.fightingstyles.border_rank_updated", updatedRank.getDisplayName()), false);
        }

        boolean hadMasterClass = isMasterClass(previousData);
        boolean hasMasterClass = isMasterClass(updatedData);
        // Needs the updated type for the message text; an elimination that only added squad points
        // passes null, but Master Class cannot change in that case.
        if (!hadMasterClass && hasMasterClass && updatedType != null) {
            player.m_5661_(Component.m_237110_("message.fightingstyles.border_master_class", Component.m_237115_(updatedType.getNameKey())), false);
        }

        boolean hadAllRounder = isAllRounder(previousData);
        boolean hasAllRounder = isAllRounder(updatedData);
        if (!hadAllRounder && hasAllRounder) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.border_all_rounder"), false);
        }

        BorderRank previousSquadRank = getSquadRank(previousData);
        BorderRank updatedSquadRank = getSquadRank(updatedData);
        // Only promotion to A is announced; reaching squad B is covered by the display rank
        // message.
        if (previousSquadRank != updatedSquadRank && updatedSquadRank == BorderRank.A) {
            player.m_5661_(Component.m_237110_("message.fightingstyles.border_squad_promotion", Component.m_237113_(getSquadName(player)), updatedSquadRank.getDisplayName()), false);
        }
    }

    /**
     * Black Trigger points never count here; for example 4200 points in one standard trigger gives
     * B, while 3000 split over two triggers stays C.
     */
    private static BorderRank getIndividualRank(CompoundTag data) {
        return getTopStandardTriggerPoints(data) >= B_RANK_TRIGGER_POINTS ? BorderRank.B : BorderRank.C;
    }

    /**
     * Squad rank is C while the individual rank is C, regardless of squad points.
     */
    private static BorderRank getSquadRank(CompoundTag data) {
        BorderRank individualRank = getIndividualRank(data);
        if (individualRank == BorderRank.C) {
            return BorderRank.C;
        }

        return getSquadRankPoints(data) >= A_RANK_SQUAD_POINTS ? BorderRank.A : BorderRank.B;
    }

    /**
     * getSquadRank never returns below the individual rank, so without the Black Trigger flag this
     * result equals the squad rank.
     */
    private static BorderRank getDisplayRank(CompoundTag data) {
        if (data.m_128471_(BLACK_TRIGGER_AUTHORIZED_KEY)) {
            return BorderRank.S;
        }

        BorderRank individualRank = getIndividualRank(data);
        BorderRank squadRank = getSquadRank(data);
        return squadRank.ordinal() > individualRank.ordinal() ? squadRank : individualRank;
    }

    /**
     * Needs 8000 points in a single non-Black trigger; points spread over several triggers do not
     * combine.
     */
    private static boolean isMasterClass(CompoundTag data) {
        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            if (type.isBlackTrigger()) {
                continue;
            }
            if (getTriggerPoints(data, type) >= MASTER_CLASS_TRIGGER_POINTS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs 6000 total in each of the two branches, e.g. 6500 attacker and 5900 gunner does not
     * qualify.
     */
    private static boolean isAllRounder(CompoundTag data) {
        return getBranchPoints(data, TriggerBranch.ATTACKER) >= ALL_ROUNDER_BRANCH_POINTS
            && getBranchPoints(data, TriggerBranch.GUNNER) >= ALL_ROUNDER_BRANCH_POINTS;
    }

    /**
     * Visits each trigger type, so branch totals include types with zero points without harm.
     */
    private static int getBranchPoints(CompoundTag data, TriggerBranch branch) {
        int total = 0;
        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            if (branch == TriggerBranch.fromType(type)) {
                total = safeAdd(total, getTriggerPoints(data, type));
            }
        }
        return total;
    }

    /**
     * Returns 0 when no standard trigger has points.
     */
    private static int getTopStandardTriggerPoints(CompoundTag data) {
        int highest = 0;
        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            if (!type.isBlackTrigger()) {
                highest = Math.max(highest, getTriggerPoints(data, type));
            }
        }
        return highest;
    }

    /**
     * Includes Black Triggers. Ties keep the earlier enum constant, and when all totals are 0 the
     * first constant is returned, so null is returned only for an empty enum.
     */
    @Nullable
    private static TriggerItem.Type getTopTrigger(CompoundTag data) {
        TriggerItem.Type topType = null;
        int highestPoints = 0;

        for (TriggerItem.Type type : TriggerItem.Type.values()) {
            int points = getTriggerPoints(data, type);
            // The topType null check makes the first type the starting candidate even with 0
            // points.
            if (topType == null || points > highestPoints) {
                topType = type;
                highestPoints = points;
            }
        }

        return topType;
    }

    /**
     * Negative stored totals read as 0.
     */
    private static int getTriggerPoints(CompoundTag data, TriggerItem.Type type) {
        CompoundTag triggerPoints = getTriggerPointsTag(data);
        return Math.max(0, triggerPoints.m_128451_(type.getId()));
    }

    private static int getSquadRankPoints(CompoundTag data) {
        return Math.max(0, getSquadData(data).m_128451_(SQUAD_RANK_POINTS_KEY));
    }

    /**
     * The B bracket is chosen by squad points, e.g. 450 points gives upper_b and 150 gives
     * lower_b; A and C squads get their own fixed keys.
     */
    private static String getSquadBracketKey(CompoundTag data) {
        BorderRank squadRank = getSquadRank(data);
        if (squadRank == BorderRank.A) {
            return "border.fightingstyles.squad.a_rank";
        }
        if (squadRank == BorderRank.C) {
            return "border.fightingstyles.squad.c_rank";
        }

        int squadPoints = getSquadRankPoints(data);
        if (squadPoints >= UPPER_B_SQUAD_POINTS) {
            return "border.fightingstyles.squad.upper_b";
        }
        if (squadPoints >= MID_B_SQUAD_POINTS) {
            return "border.fightingstyles.squad.mid_b";
        }
        return "border.fightingstyles.squad.lower_b";
    }

    /**
     * Prefers the trigger last recorded within the 200-tick window; otherwise falls back to a
     * trigger held in the main hand, then one in the offhand, and returns null if neither hand
     * holds one.
     */
    @Nullable
    private static TriggerItem.Type resolveRecentTriggerType(Player player, CompoundTag data) {
        // A missing tick entry reads as 0, so the window check compares against the start of the
        // game time.
        long lastTriggerTick = data.m_128454_(LAST_TRIGGER_TICK_KEY);
        if (player.m_9236_().m_46467_() - lastTriggerTick <= RECENT_TRIGGER_WINDOW_TICKS) {
            TriggerItem.Type recentTrigger = TriggerItem.Type.byId(data.m_128461_(LAST_TRIGGER_ID_KEY));
            if (recentTrigger != null) {
                return recentTrigger;
            }
        }

        if (player.m_21205_().m_41720_() instanceof TriggerItem triggerItem) {
            return triggerItem.getType();
        }
        if (player.m_21206_().m_41720_() instanceof TriggerItem offhandTriggerItem) {
            return offhandTriggerItem.getType();
        }
        return null;
    }

    /**
     * The returned tag may be a new empty one not attached to the player when no data is stored,
     * so edits must go through saveBorderData to persist.
     */
    private static CompoundTag getBorderData(Player player) {
        return player.getPersistentData().m_128469_(BORDER_DATA_KEY);
    }

    /**
     * A fresh tag is returned when absent, so writers put it back under its key after editing.
     */
    private static CompoundTag getTriggerPointsTag(CompoundTag data) {
        return data.m_128425_(TRIGGER_POINTS_KEY, 10) ? data.m_128469_(TRIGGER_POINTS_KEY) : new CompoundTag();
    }

    private static CompoundTag getSquadData(CompoundTag data) {
        return data.m_128425_(SQUAD_KEY, 10) ? data.m_128469_(SQUAD_KEY) : new CompoundTag();
    }

    /**
     * The dirty flag is set only on the server, so client-side saves never trigger a sync.
     */
    private static void saveBorderData(Player player, CompoundTag data, boolean markDirty) {
        if (markDirty && !player.m_9236_().f_46443_) {
            data.m_128379_(DIRTY_KEY, true);
        }
        // Stores a copy, so later edits to the caller's tag do not reach the stored data unless
        // saved again.
        CompoundTag storedData = data.m_6426_();
        player.getPersistentData().m_128365_(BORDER_DATA_KEY, storedData);
        WorldTriggerStateBridge.syncProgression(player, storedData);
    }

    private static boolean isDirty(Player player) {
        return getBorderData(player).m_128471_(DIRTY_KEY);
    }

    /**
     * Returns early when the flag is already clear, avoiding a redundant put and bridge mirror.
     */
    private static void clearDirty(Player player) {
        CompoundTag data = getBorderData(player);
        if (!data.m_128471_(DIRTY_KEY)) {
            return;
        }

        data.m_128473_(DIRTY_KEY);
        player.getPersistentData().m_128365_(BORDER_DATA_KEY, data);
        WorldTriggerStateBridge.syncProgression(player, data);
    }

    /**
     * Caps the sum at Integer.MAX_VALUE for the positive amounts used here, e.g. MAX_VALUE - 10
     * plus 20 yields MAX_VALUE.
     */
    private static int safeAdd(int current, int amount) {
        return current > Integer.MAX_VALUE - amount ? Integer.MAX_VALUE : current + amount;
    }
}
