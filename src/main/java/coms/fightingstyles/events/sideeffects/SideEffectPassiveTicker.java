/*
 * Dispatches per-player side-effect ticks by family and keeps the state those handlers share in
 * one compound tag under RUNTIME_KEY in the player's persistent data. Each accessor reads that tag
 * through getRuntimeTag. When the tag is absent, getRuntimeTag returns a fresh, unattached
 * CompoundTag. For that reason each writer ends with saveRuntimeTag, which is the step that stores
 * the tag. The state holds the recent-hostile UUID list, an intent-anchor UUID and the last safe
 * position. getHostiles and isNearCover are package helpers for the family classes.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class SideEffectPassiveTicker {

    private static final String RUNTIME_KEY = "fightingstylesSideEffectRuntime";
    private static final String LAST_SAFE_X_KEY = "LastSafeX";
    private static final String LAST_SAFE_Y_KEY = "LastSafeY";
    private static final String LAST_SAFE_Z_KEY = "LastSafeZ";
    private static final String INTENT_ANCHOR_KEY = "IntentAnchor";
    private static final String RECENT_HOSTILES_KEY = "RecentHostiles";
    /**
     * This caps the remembered UUIDs. Each new remember drops whatever lies beyond it.
     */
    private static final int MAX_RECENT_HOSTILES = 8;

    private SideEffectPassiveTicker() {
    }

    public static void tick(LivingEntity entity, SideEffectType type) {
        // Non-players are ignored, and the call returns early when f_46443_ of m_9236_() is set.
        if (!(entity instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        // The switch is on the type's family. Each family class then switches on the type itself.
        switch (type.getDefinition().getFamily()) {
            case PREDICTION -> PredictionSideEffectEvents.tick(player, type);
            case SENSORY -> SensorySideEffectEvents.tick(player, type);
            case PRESENCE -> PresenceSideEffectEvents.tick(player, type);
            case COGNITIVE -> CognitiveSideEffectEvents.tick(player, type);
            case EMPATHY -> EmpathySideEffectEvents.tick(player, type);
            case BATTLEFIELD_INTEL -> BattlefieldIntelSideEffectEvents.tick(player, type);
            case SQUAD_SUPPORT -> SquadSupportSideEffectEvents.tick(player, type);
            default -> {
            }
        }
    }

    public static void rememberRecentHostile(Player player, LivingEntity hostile) {
        // Null or the player itself is ignored.
        if (hostile == null || hostile == player) {
            return;
        }
        CompoundTag runtime = getRuntimeTag(player);
        // The method edits the parsed list and then rewrites the whole tag. For example, [A, B]
        // becomes [B, A] when B is remembered. With eight entries, a new C goes first and the
        // oldest is cut.
        var remembered = getRecentHostiles(player);
        // Most recent first, without duplicates
        remembered.remove(hostile.m_20148_());
        remembered.add(0, hostile.m_20148_());
        if (remembered.size() > MAX_RECENT_HOSTILES) {
            remembered = remembered.subList(0, MAX_RECENT_HOSTILES);
        }

        ListTag hostilesTag = new ListTag();
        for (var uuid : remembered) {
            hostilesTag.add(StringTag.m_129297_(uuid.toString()));
        }
        runtime.m_128365_(RECENT_HOSTILES_KEY, hostilesTag);
        saveRuntimeTag(player, runtime);
    }

    public static void setIntentAnchor(Player player, LivingEntity hostile) {
        CompoundTag runtime = getRuntimeTag(player);
        // This replaces any earlier anchor. Unlike rememberRecentHostile, there is no null check,
        // so a null hostile throws here.
        runtime.m_128362_(INTENT_ANCHOR_KEY, hostile.m_20148_());
        saveRuntimeTag(player, runtime);
    }

    public static UUID getIntentAnchor(Player player) {
        CompoundTag runtime = getRuntimeTag(player);
        // The method returns null when m_128403_ finds no anchor under the key.
        return runtime.m_128403_(INTENT_ANCHOR_KEY) ? runtime.m_128342_(INTENT_ANCHOR_KEY) : null;
    }

    public static List<UUID> getRecentHostiles(Player player) {
        CompoundTag runtime = getRuntimeTag(player);
        List<UUID> remembered = new ArrayList<>();
        // 9 = list tag, 8 = string tag
        if (!runtime.m_128425_(RECENT_HOSTILES_KEY, 9)) {
            return remembered;
        }
        ListTag list = runtime.m_128437_(RECENT_HOSTILES_KEY, 8);
        // Strings that UUID.fromString rejects are skipped, so a bad entry shortens the list
        // instead of failing. An absent key yields an empty, mutable list.
        for (int index = 0; index < list.size(); index++) {
            try {
                remembered.add(UUID.fromString(list.m_128778_(index)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return remembered;
    }

    static List<LivingEntity> getHostiles(Player player, double radius) {
        // The list comes from Stream.toList, so callers cannot modify it.
        return TrionHelper.getNearbyTargets(player, player.m_20182_(), radius).stream()
                .filter(target -> TrionHelper.isHostile(player, target))
                .toList();
    }

    static boolean isNearCover(Player player) {
        BlockPos origin = player.m_20183_();
        // The method returns true as soon as any of the four horizontal neighbours of m_20183_
        // fails m_60795_.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (!player.m_9236_().m_8055_(origin.m_121945_(direction)).m_60795_()) {
                return true;
            }
        }
        return false;
    }

    static void rememberSafeGround(Player player) {
        // Three or more hostiles within 10.0, or failing m_20096_, leave the previous safe point
        // unchanged.
        if (!player.m_20096_() || getHostiles(player, 10.0).size() > 2) {
            return;
        }
        CompoundTag runtime = getRuntimeTag(player);
        runtime.m_128347_(LAST_SAFE_X_KEY, player.m_20185_());
        runtime.m_128347_(LAST_SAFE_Y_KEY, player.m_20186_());
        runtime.m_128347_(LAST_SAFE_Z_KEY, player.m_20189_());
        saveRuntimeTag(player, runtime);
    }

    static Vec3 getSafePoint(Player player) {
        CompoundTag runtime = getRuntimeTag(player);
        // 6 = double tag
        if (!runtime.m_128425_(LAST_SAFE_X_KEY, 6)) {
            return null;
        }
        return new Vec3(
                runtime.m_128459_(LAST_SAFE_X_KEY),
                runtime.m_128459_(LAST_SAFE_Y_KEY),
                runtime.m_128459_(LAST_SAFE_Z_KEY));
    }

    private static CompoundTag getRuntimeTag(Player player) {
        // 10 = compound tag
        if (player.getPersistentData().m_128425_(RUNTIME_KEY, 10)) {
            return player.getPersistentData().m_128469_(RUNTIME_KEY);
        }
        return new CompoundTag();
    }

    private static void saveRuntimeTag(Player player, CompoundTag runtime) {
        player.getPersistentData().m_128365_(RUNTIME_KEY, runtime);
    }
}
