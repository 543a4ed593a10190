/*
 * Keeps each player's trion pool and side-effect assignment in the player's persistent data,
 * mirrors both into WorldTriggerStateBridge, and pushes them to the client. Max trion is derived
 * from the player's UUID and Doriki through seeded rolls. reconcileTrionState rescales the stored
 * values whenever that derived max changes, and serverTick regenerates trion through a fractional
 * buffer. The side effect is rolled once through ensureSideEffect, stored as a SideEffectProfile
 * with an older plain-string key kept in step, and it unlocks the matching passive ability. Combat
 * helpers for damage scaling, targeting, particles and evasion read this state.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.api.sideeffects.SideEffectDefinition;
import coms.fightingstyles.api.sideeffects.SideEffectDefinitions;
import coms.fightingstyles.api.sideeffects.SideEffectManifestationHelper;
import coms.fightingstyles.api.sideeffects.SideEffectProfile;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModValues;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.runtime.state.WorldTriggerRuntimeAccess;
import coms.fightingstyles.runtime.state.WorldTriggerStateBridge;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;

/**
 * Stores the per-player trion state for Trion bodies enhanced by Doriki.
 */
public final class TrionHelper {
    /**
     * The three public keys sit at the top level of the persistent data; TRION_DATA_KEY holds a
     * nested compound that contains the Current, Max and RegenBuffer entries below.
     */
    public static final String SIDE_EFFECT_KEY = "fightingstylesTrionSideEffect";
    public static final String SIDE_EFFECT_PROFILE_KEY = "fightingstylesTrionSideEffectProfile";
    public static final String TRION_DATA_KEY = "fightingstylesTrionData";

    private static final String CURRENT_TRION_KEY = "Current";
    private static final String MAX_TRION_KEY = "Max";
    private static final String REGEN_BUFFER_KEY = "RegenBuffer";
    /**
     * These two tick stamps are stored at the top level of the persistent data, not inside the
     * trion compound, and they throttle foresight procs and shortage warnings.
     */
    private static final String LAST_FORESIGHT_TICK_KEY = "fightingstylesTrionForesightTick";
    private static final String LAST_TRION_WARNING_TICK_KEY = "fightingstylesTrionWarningTick";

    private static final long INITIAL_TRION_SALT = 32741584999959569L;
    private static final long DORIKI_TRION_SALT = 19230781688926039L;
    /**
     * Scales each regeneration step, so only 30% of the computed amount reaches the pool, with the
     * fraction carried in the regen buffer.
     */
    private static final double TRION_RECHARGE_MULTIPLIER = 0.3D;

    private TrionHelper() {}

    public static boolean hasTrionStyle(LivingEntity entity) {
        IEntityStats props = EntityStatsCapability.get(entity).orElse(null);
        return ModValues.hasTrionStyle(props);
    }

    /**
     * Calls into this method can assign a side effect as a side effect of the call. The first time
     * a player without one is seen, a type is rolled, stored, and announced in chat. Passives are
     * reconciled only when the level flag that serverTick checks before returning is false.
     */
    public static SideEffectType ensureSideEffect(Player player) {
        SideEffectType type = getSideEffect(player);
        if (type != null) {
            return type;
        }

        type = rollSideEffect(player);
        setSideEffect(player, type, !player.m_9236_().f_46443_);
        player.m_5661_(Component.m_237110_(
                "message.fightingstyles.side_effect_assigned",
                type.getDisplayName()
        ), false);
        return type;
    }

    /**
     * The profile takes priority. If there is none, the legacy string key is read, and a non-canon
     * id wipes both entries. A usable legacy id is rewritten to the type's canonical id and
     * migrated into a fresh profile with zero familiarity, visual cooldown and flags. Because of
     * this, a plain read can write to persistent data and sync to the bridge.
     */
    @Nullable
    public static SideEffectType getSideEffect(Player player) {
        SideEffectProfile profile = getSideEffectProfile(player);
        if (profile != null) {
            return profile.getSideEffectType();
        }

        String id = player.getPersistentData().m_128461_(SIDE_EFFECT_KEY);
        if (id == null || id.isEmpty()) {
            return null;
        }

        SideEffectType type = SideEffectType.byId(id);
        if (!SideEffectDefinitions.isCanon(type)) {
            clearStoredSideEffect(player);
            return null;
        }

        if (type != null && !type.getId().equals(id)) {
            player.getPersistentData().m_128359_(SIDE_EFFECT_KEY, type.getId());
        }
        if (type != null) {
            CompoundTag profileTag = new SideEffectProfile(type, 0, 0, 0).save();
            player.getPersistentData().m_128365_(SIDE_EFFECT_PROFILE_KEY, profileTag);
            WorldTriggerStateBridge.syncSideEffect(player, type.getId(), profileTag);
        }
        return type;
    }

    @Nullable
    public static SideEffectProfile getSideEffectProfile(Player player) {
        // When no profile compound is stored, the method returns null without clearing anything,
        // so a legacy string key is still left for getSideEffect to fall back on.
        if (!player.getPersistentData().m_128425_(SIDE_EFFECT_PROFILE_KEY, 10)) {
            return null;
        }

        SideEffectProfile profile = SideEffectProfile.load(player.getPersistentData().m_128469_(SIDE_EFFECT_PROFILE_KEY));
        if (profile == null || !SideEffectDefinitions.isCanon(profile.getSideEffectType())) {
            clearStoredSideEffect(player);
            return null;
        }

        return profile;
    }

    @Nullable
    public static SideEffectDefinition getSideEffectDefinition(Player player) {
        SideEffectType type = getSideEffect(player);
        return type == null ? null : SideEffectDefinitions.get(type);
    }

    public static boolean hasSideEffect(Player player, SideEffectType type) {
        return getSideEffect(player) == type;
    }

    /**
     * Applies a profile tag sent by the server. An empty tag, which is what syncSideEffectProfile
     * sends when no profile exists, clears local state. A copy of the tag is stored, and the
     * legacy key is set from it so both entries agree.
     */
    public static void applyClientSideEffectProfile(Player player, CompoundTag tag) {
        if (tag == null || tag.m_128456_()) {
            clearStoredSideEffect(player);
            return;
        }

        SideEffectProfile profile = SideEffectProfile.load(tag);
        if (profile == null || !SideEffectDefinitions.isCanon(profile.getSideEffectType())) {
            clearStoredSideEffect(player);
            return;
        }

        player.getPersistentData().m_128365_(SIDE_EFFECT_PROFILE_KEY, tag.m_6426_());
        player.getPersistentData().m_128359_(SIDE_EFFECT_KEY, profile.getSideEffectType().getId());
        WorldTriggerStateBridge.syncSideEffect(player, profile.getSideEffectType().getId(), tag);
    }

    /**
     * Changing the type keeps the previous profile's familiarity, visual cooldown and flags. Note
     * that the constructor takes visual cooldown before flags. A non-canon type is treated as a
     * clear request.
     */
    public static void setSideEffect(Player player, SideEffectType type, boolean reconcilePowers) {
        if (!SideEffectDefinitions.isCanon(type)) {
            clearSideEffect(player, reconcilePowers);
            return;
        }

        SideEffectProfile previous = getSideEffectProfile(player);
        int familiarity = previous == null ? 0 : previous.getFamiliarity();
        int flags = previous == null ? 0 : previous.getFlags();
        int visualCooldown = previous == null ? 0 : previous.getVisualCooldown();
        SideEffectProfile profile = new SideEffectProfile(type, familiarity, visualCooldown, flags);
        CompoundTag profileTag = profile.save();

        player.getPersistentData().m_128359_(SIDE_EFFECT_KEY, type.getId());
        player.getPersistentData().m_128365_(SIDE_EFFECT_PROFILE_KEY, profileTag);
        WorldTriggerStateBridge.syncSideEffect(player, type.getId(), profileTag);
        if (reconcilePowers && player instanceof ServerPlayer serverPlayer) {
            reconcileSideEffectPassives(serverPlayer);
            syncSideEffectProfile(serverPlayer);
        }
    }

    public static void clearSideEffect(Player player, boolean reconcilePowers) {
        clearStoredSideEffect(player);
        if (reconcilePowers && player instanceof ServerPlayer serverPlayer) {
            reconcileSideEffectPassives(serverPlayer);
            syncSideEffectProfile(serverPlayer);
        }
    }

    /**
     * Removes both the legacy key and the profile, and clears the bridge so it does not keep
     * reporting a stale side effect.
     */
    private static void clearStoredSideEffect(Player player) {
        player.getPersistentData().m_128473_(SIDE_EFFECT_KEY);
        player.getPersistentData().m_128473_(SIDE_EFFECT_PROFILE_KEY);
        WorldTriggerStateBridge.clearSideEffect(player);
    }

    /**
     * Reconciles first so the values sent to the client already reflect the current Doriki-derived
     * max.
     */
    public static void initializeAndSync(ServerPlayer player) {
        reconcileTrionState(player);
        syncTrion(player);
        syncSideEffectProfile(player);
    }

    /**
     * The work runs only on the server side and only when the tick counter is a multiple of 20, so
     * it happens once in twenty calls. The client is synced only if reconcile or regeneration
     * changed something.
     */
    public static void serverTick(Player player) {
        if (player.m_9236_().f_46443_ || player.f_19797_ % 20 != 0) {
            return;
        }

        SideEffectManifestationHelper.trackPlayerState(player);
        boolean changed = reconcileTrionState(player);
        changed |= regenerateTrion(player);
        if (changed && player instanceof ServerPlayer serverPlayer) {
            syncTrion(serverPlayer);
        }
    }

    public static int getCurrentTrion(Player player) {
        return WorldTriggerRuntimeAccess.getCurrentTrion(player);
    }

    /**
     * The legacy getters read the stored compound directly instead of the runtime bridge. A
     * missing Current value counts as a full pool, and any stored value is clamped to 0..max(1,
     * legacy max).
     */
    public static int getLegacyCurrentTrion(Player player) {
        CompoundTag data = getStoredTrionData(player);
        if (data.m_128425_(CURRENT_TRION_KEY, 3)) {
            return Mth.m_14045_(data.m_128451_(CURRENT_TRION_KEY), 0, Math.max(1, getLegacyMaxTrion(player)));
        }
        return getLegacyMaxTrion(player);
    }

    public static int getMaxTrion(Player player) {
        return WorldTriggerRuntimeAccess.getMaxTrion(player);
    }

    public static int getLegacyMaxTrion(Player player) {
        CompoundTag data = getStoredTrionData(player);
        if (data.m_128425_(MAX_TRION_KEY, 3)) {
            return Math.max(1, data.m_128451_(MAX_TRION_KEY));
        }
        return calculateMaxTrion(player);
    }

    public static float getTrionFill(Player player) {
        return WorldTriggerRuntimeAccess.getTrionFill(player);
    }

    public static float getLegacyTrionFill(Player player) {
        int max = getLegacyMaxTrion(player);
        if (max <= 0) {
            return 0.0F;
        }
        return Mth.m_14036_((float) getLegacyCurrentTrion(player) / (float) max, 0.0F, 1.0F);
    }

    /**
     * Reconciles first so a Doriki change since the last tick is applied before comparing. A
     * negative amount is treated as 0, which makes the check pass.
     */
    public static boolean hasEnoughTrion(Player player, int amount) {
        reconcileTrionState(player);
        return getCurrentTrion(player) >= Math.max(0, amount);
    }

    /**
     * Throttled by world time. For example, with the last warning at 100, a call at 115 is silent
     * and a call at 120 sends and stamps 120. The message goes to the action bar with the
     * required, current and max values.
     */
    public static void notifyNotEnoughTrion(Player player, int required) {
        long now = player.m_9236_().m_46467_();
        long lastWarning = player.getPersistentData().m_128454_(LAST_TRION_WARNING_TICK_KEY);
        if (now - lastWarning < 20L) {
            return;
        }

        player.getPersistentData().m_128356_(LAST_TRION_WARNING_TICK_KEY, now);
        player.m_5661_(Component.m_237110_(
                "message.fightingstyles.not_enough_trion",
                required,
                getCurrentTrion(player),
                getMaxTrion(player)
        ), true);
    }

    /**
     * An amount of zero or less succeeds without touching state. A shortage triggers the throttled
     * warning and returns false, leaving the pool unchanged.
     */
    public static boolean consumeTrion(Player player, int amount) {
        if (amount <= 0) {
            return true;
        }

        reconcileTrionState(player);
        int current = getCurrentTrion(player);
        if (current < amount) {
            notifyNotEnoughTrion(player, amount);
            return false;
        }

        return setCurrentTrion(player, current - amount);
    }

    public static boolean setCurrentTrionValue(Player player, int value) {
        reconcileTrionState(player);
        return setCurrentTrion(player, value);
    }

    /**
     * Copies only the entries that exist on the original: the trion compound, the profile, the
     * legacy string key, and the metrics compound. Compounds are copied rather than shared, so the
     * clone's data can change independently.
     */
    public static void copyPersistentState(Player original, Player clone) {
        CompoundTag from = original.getPersistentData();
        if (from.m_128425_(TRION_DATA_KEY, 10)) {
            clone.getPersistentData().m_128365_(TRION_DATA_KEY, from.m_128469_(TRION_DATA_KEY).m_6426_());
        }
        if (from.m_128425_(SIDE_EFFECT_PROFILE_KEY, 10)) {
            clone.getPersistentData().m_128365_(SIDE_EFFECT_PROFILE_KEY, from.m_128469_(SIDE_EFFECT_PROFILE_KEY).m_6426_());
        }
        if (from.m_128425_(SIDE_EFFECT_KEY, 8)) {
            clone.getPersistentData().m_128359_(SIDE_EFFECT_KEY, from.m_128461_(SIDE_EFFECT_KEY));
        }
        if (from.m_128425_("fightingstylesTrionSideEffectMetrics", 10)) {
            clone.getPersistentData().m_128365_("fightingstylesTrionSideEffectMetrics", from.m_128469_("fightingstylesTrionSideEffectMetrics").m_6426_());
        }
    }

    /**
     * Reductions are checked in order, and the first matching type wins. The result never drops
     * below 2. For example, a cooldown of 100 becomes 82 under PERFECT_PITCH, and a cooldown of 2
     * becomes round(1.64) = 2. MULTI_TRACK_COGNITION needs at least three targets within 12
     * blocks, and COMMAND_RESONANCE needs another player in the box inflated by 10.
     */
    public static int getAdjustedCooldown(Player player, int cooldown) {
        SideEffectType type = ensureSideEffect(player);
        if (type == SideEffectType.PERFECT_PITCH) {
            return Math.max(2, Math.round(cooldown * 0.82F));
        }
        if (type == SideEffectType.COMBAT_CADENCE) {
            return Math.max(2, Math.round(cooldown * 0.88F));
        }
        if (type == SideEffectType.MULTI_TRACK_COGNITION && getNearbyTargets(player, player.m_20182_(), 12.0D).size() >= 3) {
            return Math.max(2, Math.round(cooldown * 0.90F));
        }
        if (type == SideEffectType.COMMAND_RESONANCE && !player.m_9236_().m_6443_(Player.class, player.m_20191_().m_82400_(10.0D),
                other -> other != player && other.m_6084_()).isEmpty()) {
            return Math.max(2, Math.round(cooldown * 0.92F));
        }
        return cooldown;
    }

    /**
     * Worked example: with 4000 Doriki the bonus is min(6, 5) = 5, so a base of 10 becomes 15. A
     * max trion of 400 gives min(8, 10) = 8. A fill of 0.5 gives a multiplier of 0.9 + 0.125, so
     * the result is 23 × 1.025 = 23.575. PAIN_COMPARTMENTALIZATION adds another 8% at or below 45%
     * health.
     */
    public static float scaleDamage(LivingEntity entity, float baseDamage) {
        IEntityStats props = EntityStatsCapability.get(entity).orElse(null);
        float scaled = baseDamage;
        if (props != null) {
            float dorikiBonus = (float) Math.min(6.0D, props.getDoriki() / 800.0D);
            scaled += dorikiBonus;
        }

        if (entity instanceof Player player) {
            float trionBonus = Math.min(8.0F, getMaxTrion(player) / 40.0F);
            float fillBonus = 0.9F + (getTrionFill(player) * 0.25F);
            scaled = (scaled + trionBonus) * fillBonus;
            if (hasSideEffect(player, SideEffectType.PAIN_COMPARTMENTALIZATION)
                    && player.m_21223_() <= (player.m_21233_() * 0.45F)) {
                scaled *= 1.08F;
            }
        }

        return scaled;
    }

    /**
     * Each use raises familiarity by half the cost, at least 1 and capped at 999. For example, a
     * cost of 5 adds 2 and a cost of 1 adds 1. The updated profile is stored and pushed to the
     * bridge.
     */
    public static void recordTriggerUseMetric(ServerPlayer player, TriggerItem.Type type, int cost, boolean continuous) {
        SideEffectManifestationHelper.recordTriggerUse(player, type, cost, continuous);
        SideEffectProfile profile = getSideEffectProfile(player);
        if (profile == null) {
            return;
        }
        CompoundTag small = profile.withFamiliarity(Math.min(999, profile.getFamiliarity() + Math.max(1, cost / 2))).save();
        player.getPersistentData().m_128365_(SIDE_EFFECT_PROFILE_KEY, small);
        WorldTriggerStateBridge.syncSideEffect(player, profile.getSideEffectType().getId(), small);
    }

    public static void recordTriggerSwapMetric(ServerPlayer player) {
        SideEffectManifestationHelper.recordTriggerSwap(player);
    }

    public static void recordDamageSurvivalMetric(ServerPlayer player, float finalDamage) {
        SideEffectManifestationHelper.recordSurvivalResponse(player, finalDamage);
    }

    /**
     * Each side-effect type that has an ability core is unlocked only when the player has the
     * trion style and that type is the active one; every other type's ability is removed. The
     * ability-sync packet is sent only when at least one add or remove reported a change.
     */
    public static boolean reconcileSideEffectPassives(ServerPlayer player) {
        IAbilityData abilityData = AbilityCapability.get(player).orElse(null);
        if (abilityData == null) {
            return false;
        }

        SideEffectType active = getSideEffect(player);
        boolean changed = false;
        for (SideEffectType type : SideEffectType.values()) {
            AbilityCore<?> ability = ModAbilities.getSideEffectAbilityCore(type);
            if (ability == null) {
                continue;
            }

            if (hasTrionStyle(player) && type == active) {
                changed |= abilityData.addUnlockedAbility(ability, AbilityUnlock.PROGRESSION);
            } else {
                changed |= abilityData.removeUnlockedAbility(ability);
            }
        }

        if (changed) {
            ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
        }

        return changed;
    }

    /**
     * Searches a cube with side 2 × radius centred on position, not a sphere, so corner entities
     * up to radius × √3 away are included. The player itself is excluded.
     */
    public static List<LivingEntity> getNearbyTargets(Player player, Vec3 position, double radius) {
        AABB area = new AABB(
                position.f_82479_ - radius,
                position.f_82480_ - radius,
                position.f_82481_ - radius,
                position.f_82479_ + radius,
                position.f_82480_ + radius,
                position.f_82481_ + radius
        );
        return player.m_9236_().m_6443_(LivingEntity.class, area, entity -> entity != player && entity.m_6084_());
    }

    /**
     * The broad search box is the player's box stretched along the look ray and inflated by
     * maxDistance. Candidates are then kept only if their box centre lies within maxDistance of
     * the eye-to-end segment, and the one closest to the player is returned, or null if there are
     * none.
     */
    @Nullable
    public static LivingEntity getTargetInSight(Player player, double range, double maxDistance) {
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(player.m_20154_().m_82541_().m_82490_(range));
        List<LivingEntity> matches = player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_()
                        .m_82369_(end.m_82546_(start))
                        .m_82400_(maxDistance),
                entity -> entity != player && entity.m_6084_());

        return matches.stream()
                .filter(entity -> squaredDistanceToSegment(entity.m_20191_().m_82399_(), start, end)
                        <= (maxDistance * maxDistance))
                .min(Comparator.comparingDouble(entity -> entity.m_20280_(player)))
                .orElse(null);
    }

    public static Vec3 getLookPosition(Player player, double distance) {
        Vec3 eye = player.m_146892_();
        return eye.m_82549_(player.m_20154_().m_82541_().m_82490_(distance));
    }

    /**
     * Steps back one block at a time from maxDistance while the distance is at least 1. For
     * example, 4.5 tries 4.5, 3.5, 2.5 and 1.5. It returns the first candidate where the level
     * check passes for the player's box moved there, and otherwise returns the current position.
     */
    public static Vec3 getSafeTeleportPosition(Player player, double maxDistance) {
        Vec3 direction = player.m_20154_().m_82541_();
        for (double distance = maxDistance; distance >= 1.0D; distance -= 1.0D) {
            Vec3 candidate = player.m_20182_().m_82549_(direction.m_82490_(distance));
            AABB shifted = player.m_20191_().m_82386_(
                    candidate.f_82479_ - player.m_20185_(),
                    candidate.f_82480_ - player.m_20186_(),
                    candidate.f_82481_ - player.m_20189_()
            );
            if (player.m_9236_().m_45756_(player, shifted)) {
                return candidate;
            }
        }
        return player.m_20182_();
    }

    /**
     * Three particle layers are spawned, with the second and third using half and a third of the
     * count, each at least 2. For example, 6 gives 6, 3 and 2.
     */
    public static void spawnTrionBurst(ServerLevel level, Vec3 position, int particleCount) {
        level.m_8767_(ParticleTypes.f_123810_, position.f_82479_, position.f_82480_, position.f_82481_, particleCount, 0.35D, 0.35D, 0.35D, 0.01D);
        level.m_8767_(ParticleTypes.f_175830_, position.f_82479_, position.f_82480_, position.f_82481_, Math.max(2, particleCount / 2), 0.25D, 0.25D, 0.25D, 0.02D);
        level.m_8767_(ParticleTypes.f_123796_, position.f_82479_, position.f_82480_, position.f_82481_, Math.max(2, particleCount / 3), 0.15D, 0.15D, 0.15D, 0.01D);
    }

    /**
     * Places steps + 1 evenly spaced points that include both ends. The Math.max guard keeps steps
     * = 0 from dividing by zero and yields a single particle at start.
     */
    public static void spawnLineParticles(ServerLevel level, Vec3 start, Vec3 end, int steps) {
        Vec3 delta = end.m_82546_(start);
        for (int index = 0; index <= steps; index++) {
            double progress = (double) index / Math.max(1, steps);
            Vec3 position = start.m_82549_(delta.m_82490_(progress));
            level.m_8767_(ParticleTypes.f_123810_, position.f_82479_, position.f_82480_, position.f_82481_, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    /**
     * Only entities passing the single-argument isHostile receive the effect for glowDuration
     * ticks. The burst at chest height plays only if at least one target was found and the level
     * is a ServerLevel.
     */
    public static void revealHostiles(Player player, double radius, int glowDuration) {
        AABB area = player.m_20191_().m_82400_(radius);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                entity -> entity != player && entity.m_6084_() && isHostile(entity));
        for (LivingEntity target : targets) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, glowDuration, 0, false, false, false));
        }

        if (!targets.isEmpty() && player.m_9236_() instanceof ServerLevel level) {
            spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 6);
        }
    }

    /**
     * The checks run in this order: excluded damage tag, then a direct-threat test (an entity on
     * the source or either of two tags), then an 80-tick cooldown, then a 22% roll. The cooldown
     * stamp is written only on success, so failed rolls do not start the cooldown. On success, the
     * player field is raised to at least 12 and a 30-tick effect at amplifier 1 is added.
     */
    public static boolean tryForesightEvade(Player player, DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }

        boolean directThreat = source.m_7639_() != null
                || source.m_7640_() != null
                || source.m_269533_(DamageTypeTags.f_268524_)
                || source.m_269533_(DamageTypeTags.f_268415_);
        if (!directThreat) {
            return false;
        }

        long now = player.m_9236_().m_46467_();
        long lastProc = player.getPersistentData().m_128454_(LAST_FORESIGHT_TICK_KEY);
        if (now - lastProc < 80L) {
            return false;
        }

        if (player.m_217043_().m_188501_() > 0.22F) {
            return false;
        }

        player.getPersistentData().m_128356_(LAST_FORESIGHT_TICK_KEY, now);
        player.f_19802_ = Math.max(player.f_19802_, 12);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 1, false, false, false));

        if (player.m_9236_() instanceof ServerLevel level) {
            spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.1D, 0.0D), 10);
        }
        return true;
    }

    /**
     * With a source, hostility is decided by that source's enemy factions, minus anything marked
     * harmless. Without a source, the target counts only if it implements Enemy or carries any of
     * the listed faction flags. A null or failing target is never hostile.
     */
    public static boolean isHostile(@Nullable LivingEntity source, @Nullable LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return false;
        }

        if (source != null) {
            return ModEntityPredicates.getEnemyFactions(source)
                    .and(ModEntityPredicates.IS_ENTITY_HARMLESS.negate())
                    .test(target);
        }

        if (target instanceof Enemy) {
            return true;
        }

        IEntityStats props = EntityStatsCapability.get(target).orElse(null);
        if (props == null) {
            return false;
        }

        return props.isRogue()
                || props.isPirate()
                || props.isMarine()
                || props.isBandit()
                || props.isRevolutionary()
                || props.isWorldGovernment()
                || props.isBountyHunter();
    }

    public static boolean isHostile(@Nullable LivingEntity target) {
        return isHostile(null, target);
    }

    /**
     * Clamping the projection to 0..1 measures distance to the segment, not the infinite line. For
     * example, with start (0,0,0), end (10,0,0) and point (12,3,0), the projection is 1.2, clamped
     * to 1, so the result is 4 + 9 = 13. A near-zero segment falls back to the distance from
     * start.
     */
    private static double squaredDistanceToSegment(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        Vec3 pointVector = point.m_82546_(start);
        double segmentLengthSq = segment.m_82556_();
        if (segmentLengthSq <= 1.0E-6D) {
            return point.m_82557_(start);
        }

        double projection = Math.max(0.0D, Math.min(1.0D, pointVector.m_82526_(segment) / segmentLengthSq));
        Vec3 closest = start.m_82549_(segment.m_82490_(projection));
        return point.m_82557_(closest);
    }

    /**
     * A missing or non-positive stored max resets the pool to full at the expected max. A
     * different stored max shifts current by the difference; for example, max 300 with current 120
     * becomes max 450 with current 270. The tag is saved only if the clamped result differs from
     * what is stored, and the method returns whether anything changed.
     */
    private static boolean reconcileTrionState(Player player) {
        CompoundTag data = getStoredTrionData(player);
        int expectedMax = calculateMaxTrion(player);
        int storedMax = data.m_128451_(MAX_TRION_KEY);
        int current = data.m_128425_(CURRENT_TRION_KEY, 3)
                ? data.m_128451_(CURRENT_TRION_KEY)
                : expectedMax;

        boolean changed = false;
        if (storedMax <= 0) {
            storedMax = expectedMax;
            current = expectedMax;
            changed = true;
        } else if (storedMax != expectedMax) {
            current += expectedMax - storedMax;
            storedMax = expectedMax;
            changed = true;
        }

        int normalizedCurrent = Mth.m_14045_(current, 0, storedMax);
        if (data.m_128451_(MAX_TRION_KEY) != storedMax || data.m_128451_(CURRENT_TRION_KEY) != normalizedCurrent) {
            data.m_128405_(MAX_TRION_KEY, storedMax);
            data.m_128405_(CURRENT_TRION_KEY, normalizedCurrent);
            saveTrionData(player, data);
            changed = true;
        }

        return changed;
    }

    /**
     * Worked example: with max 300 the step is max(1, 3) × 0.3 = 0.9. The first tick only buffers
     * 0.9, and the next tick reaches 1.8, adds 1, and keeps 0.8. ENHANCED_MEMORY raises the step
     * to 4 × 0.3 = 1.2. A full pool zeroes the buffer so the next drop starts fresh.
     */
    private static boolean regenerateTrion(Player player) {
        int max = getMaxTrion(player);
        int current = getCurrentTrion(player);
        CompoundTag data = getStoredTrionData(player);

        if (current >= max) {
            if (data.m_128425_(REGEN_BUFFER_KEY, 6) && data.m_128459_(REGEN_BUFFER_KEY) != 0.0D) {
                data.m_128347_(REGEN_BUFFER_KEY, 0.0D);
                saveTrionData(player, data);
            }
            return false;
        }

        double regenAmount = Math.max(1.0D, max / 100.0D);
        SideEffectType type = getSideEffect(player);
        if (type == SideEffectType.ENHANCED_MEMORY) {
            regenAmount += 1.0D;
        }
        double previousBuffer = data.m_128425_(REGEN_BUFFER_KEY, 6) ? data.m_128459_(REGEN_BUFFER_KEY) : 0.0D;
        double buffered = previousBuffer + (regenAmount * TRION_RECHARGE_MULTIPLIER);
        int wholeAmount = (int) Math.floor(buffered);
        double remainder = buffered - wholeAmount;
        if (wholeAmount <= 0) {
            if (previousBuffer != remainder) {
                data.m_128347_(REGEN_BUFFER_KEY, remainder);
                saveTrionData(player, data);
            }
            return false;
        }

        boolean changed = setCurrentTrion(player, Math.min(max, current + wholeAmount));
        // Re-reads the stored compound so the remainder is written onto the tag that
        // setCurrentTrion just saved, rather than onto the earlier snapshot.
        CompoundTag updatedData = getStoredTrionData(player);
        updatedData.m_128347_(REGEN_BUFFER_KEY, remainder);
        saveTrionData(player, updatedData);
        return changed;
    }

    /**
     * The value is clamped to 0..max(1, max); for example, with max 300, 350 becomes 300 and -5
     * becomes 0. Returns false with no save or sync when both stored values already match.
     * Otherwise it saves and, for a ServerPlayer, syncs right away.
     */
    private static boolean setCurrentTrion(Player player, int value) {
        CompoundTag data = getStoredTrionData(player);
        int max = data.m_128425_(MAX_TRION_KEY, 3) ? data.m_128451_(MAX_TRION_KEY) : calculateMaxTrion(player);
        int normalized = Mth.m_14045_(value, 0, Math.max(1, max));
        if (data.m_128451_(CURRENT_TRION_KEY) == normalized && data.m_128451_(MAX_TRION_KEY) == max) {
            return false;
        }

        data.m_128405_(MAX_TRION_KEY, max);
        data.m_128405_(CURRENT_TRION_KEY, normalized);
        saveTrionData(player, data);
        if (player instanceof ServerPlayer serverPlayer) {
            syncTrion(serverPlayer);
        }
        return true;
    }

    /**
     * The result depends only on UUID and Doriki, so it is stable across sessions. The base is
     * 100..500, and each full 1000 Doriki adds a 100..250 roll with its own salt. For example,
     * 2500 Doriki gives two extra rolls, for a total of 300..1000. Losing Doriki lowers the max
     * again.
     */
    private static int calculateMaxTrion(Player player) {
        int stable = getDeterministicRoll(player.m_20148_(), INITIAL_TRION_SALT, 100, 500);
        IEntityStats props = EntityStatsCapability.get(player).orElse(null);
        int dorikiMilestones = 0;
        if (props != null) {
            double doriki = Math.max(0.0D, props.getDoriki());
            dorikiMilestones = (int) Math.floor(doriki / 1000.0D);
        }

        for (int index = 1; index <= dorikiMilestones; index++) {
            stable += getDeterministicRoll(player.m_20148_(), DORIKI_TRION_SALT + index, 100, 250);
        }

        return stable;
    }

    /**
     * The UUID halves and the salt are combined and bit-mixed before seeding Random, so nearby
     * salts give unrelated rolls. The bounds are inclusive; for example, 100..500 calls
     * nextInt(401).
     */
    private static int getDeterministicRoll(UUID uuid, long salt, int min, int max) {
        long seed = uuid.getMostSignificantBits()
                ^ Long.rotateLeft(uuid.getLeastSignificantBits(), 17)
                ^ salt;
        seed ^= (seed >>> 33);
        seed *= 0xFF51AFD7ED558CCDL;
        seed ^= (seed >>> 33);
        Random random = new Random(seed);
        return min + random.nextInt(max - min + 1);
    }

    private static SideEffectType rollSideEffect(Player player) {
        return SideEffectManifestationHelper.rollFor(player);
    }

    /**
     * Returns a new empty compound when nothing is stored, so changes to it persist only once they
     * go through saveTrionData.
     */
    private static CompoundTag getStoredTrionData(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (persistent.m_128425_(TRION_DATA_KEY, 10)) {
            return persistent.m_128469_(TRION_DATA_KEY);
        }
        return new CompoundTag();
    }

    /**
     * Stores a copy and then pushes a normalized pair to the bridge. A missing max is recomputed,
     * the max is at least 1, and a missing current means full, so the bridge never receives an
     * out-of-range value.
     */
    private static void saveTrionData(Player player, CompoundTag data) {
        CompoundTag copy = data.m_6426_();
        player.getPersistentData().m_128365_(TRION_DATA_KEY, copy);
        int max = copy.m_128425_(MAX_TRION_KEY, 3) ? Math.max(1, copy.m_128451_(MAX_TRION_KEY)) : calculateMaxTrion(player);
        int current = copy.m_128425_(CURRENT_TRION_KEY, 3)
                ? Mth.m_14045_(copy.m_128451_(CURRENT_TRION_KEY), 0, max)
                : max;
        WorldTriggerStateBridge.syncTrion(player, current, max);
    }

    private static void syncTrion(ServerPlayer player) {
        coms.fightingstyles.network.ModNetwork.sendTrionDataToClient(player, getCurrentTrion(player), getMaxTrion(player));
    }

    /**
     * Sends an empty tag when no profile exists, which the client side treats as a request to
     * clear.
     */
    private static void syncSideEffectProfile(ServerPlayer player) {
        SideEffectProfile profile = getSideEffectProfile(player);
        coms.fightingstyles.network.ModNetwork.sendSideEffectProfileToClient(player, profile == null ? new CompoundTag() : profile.save());
    }
}
