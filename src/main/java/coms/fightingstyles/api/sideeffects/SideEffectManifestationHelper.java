/*
 * Keeps a per-player usage profile as int counters in a compound under the player's persistent
 * data, and uses it to choose a side effect type. trackPlayerState, recordTriggerUse,
 * recordTriggerSwap and recordSurvivalResponse each load the compound with getMetricsTag, raise
 * counters through increment and write it back with saveMetrics. rollFor turns those counters,
 * plus a bonus from BorderProgressionHelper.getTopTrigger, into a weight for each canonical
 * definition. It then draws from those weights with a Random seeded from the player's UUID and the
 * counters, so the draw repeats until the counters or the weights change.
 */
package coms.fightingstyles.api.sideeffects;

import coms.fightingstyles.api.BorderProgressionHelper;
import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.items.triggers.TriggerItem;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

public final class SideEffectManifestationHelper {
    /**
     * Name of the compound in the player's persistent data that holds every counter below; it is
     * public so other code can read the same compound.
     */
    public static final String METRICS_KEY = "fightingstylesTrionSideEffectMetrics";
    /**
     * Counter names inside that compound; each holds a running int total that only grows, because
     * increment turns negative amounts into zero.
     */
    private static final String SNIPER_KEY = "SniperUses";
    private static final String GUIDED_KEY = "GuidedUses";
    private static final String STEALTH_KEY = "StealthTicks";
    private static final String EMPATHY_KEY = "EmpathyTicks";
    private static final String DANGER_KEY = "DangerTicks";
    private static final String COGNITIVE_KEY = "CognitiveActions";
    private static final String SQUAD_KEY = "SquadTicks";
    /**
     * XORed into every manifestation seed together with the UUID halves and the counters.
     */
    private static final long SIDE_EFFECT_SALT = 6_001_403_042_753_562_188L;

    private SideEffectManifestationHelper() {
    }

    /**
     * Each canonical definition gets its manifest weight plus a 0..8 usage bias, floored at 1 so
     * no type drops out, and a seeded roll then picks one by walking the cumulative weights.
     */
    public static SideEffectType rollFor(Player player) {
        EnumMap<SideEffectType, Integer> weights = new EnumMap<>(SideEffectType.class);
        int total = 0;
        for (SideEffectDefinition definition : SideEffectDefinitions.canon()) {
            int weight = definition.getManifestWeight() + getDefinitionBias(player, definition);
            weight = Math.max(1, weight);
            weights.put(definition.getType(), weight);
            total += weight;
        }

        // The seed uses only the UUID and the stored counters; the top-trigger part of the bias
        // changes the weights but not the seed.
        Random random = new Random(getManifestationSeed(player.m_20148_(), getMetricsTag(player)));
        // Math.max keeps the bound of nextInt positive when canon yields no definitions.
        int roll = random.nextInt(Math.max(1, total));
        // EnumMap iterates in the enum's declaration order, so the ranges are laid out in that
        // order. Example: weights 3, 5, 2 (total 10) and roll 6 give 6-3=3, then 3-5=-2, so the
        // second type is chosen.
        for (Map.Entry<SideEffectType, Integer> entry : weights.entrySet()) {
            roll -= entry.getValue();
            if (roll < 0) {
                return entry.getKey();
            }
        }

        // Reached when canon has no definitions, because the map is then empty and the loop never
        // returns.
        return SideEffectType.ENHANCED_HEARING;
    }

    /**
     * Each call adds one step per condition that holds, and none for the others, then writes the
     * compound back.
     */
    public static void trackPlayerState(Player player) {
        CompoundTag metrics = getMetricsTag(player);
        boolean stealthActive = player.m_6047_();
        if (stealthActive) {
            increment(metrics, STEALTH_KEY, 1);
        }
        // Danger counts double: 2 per call when f_20916_ is positive or m_21223_ is at or below
        // 45% of m_21233_.
        if (player.f_20916_ > 0 || player.m_21223_() <= player.m_21233_() * 0.45F) {
            increment(metrics, DANGER_KEY, 2);
        }
        // Looks for Player entities in the player's m_20191_ box grown with m_82400_(10.0),
        // skipping the player itself and any that fail m_6084_; any match adds one squad tick.
        if (!player.m_9236_().m_6443_(Player.class, player.m_20191_().m_82400_(10.0), other -> other != player && other.m_6084_()).isEmpty()) {
            increment(metrics, SQUAD_KEY, 1);
        }
        // Same test with Animal entities in a box grown by 8.0; any match feeds the empathy
        // counter.
        if (!player.m_9236_().m_6443_(Animal.class, player.m_20191_().m_82400_(8.0), LivingEntity::m_6084_).isEmpty()) {
            increment(metrics, EMPATHY_KEY, 1);
        }
        // Needed because getMetricsTag returns a new, unattached compound when none is stored;
        // without this call the increments would be lost.
        saveMetrics(player, metrics);
    }

    /**
     * The base value is the trion cost, at least 1; continuous uses count half, rounded, and still
     * at least 1, so cost 5 gives 3 and cost 1 gives 1. A single type can feed several counters.
     */
    public static void recordTriggerUse(ServerPlayer player, TriggerItem.Type type, int trionCost, boolean continuous) {
        CompoundTag metrics = getMetricsTag(player);
        int value = Math.max(1, trionCost);
        if (continuous) {
            value = Math.max(1, Math.round(value * 0.5F));
        }
        if (type.isSniperTrigger()) {
            increment(metrics, SNIPER_KEY, value);
        }
        // Guided and gunner triggers also add half the value to cognitive, at least 1: a value of
        // 3 adds 3 guided and 1 cognitive.
        if (type.isGuidedProjectileTrigger() || type.isGunnerTrigger()) {
            increment(metrics, GUIDED_KEY, value);
            increment(metrics, COGNITIVE_KEY, Math.max(1, value / 2));
        }
        if (type == TriggerItem.Type.BAGWORM || type == TriggerItem.Type.CHAMELEON) {
            // Stealth triggers add twice their value.
            increment(metrics, STEALTH_KEY, value * 2);
        }
        if (type == TriggerItem.Type.SHIELD || type == TriggerItem.Type.ESCUDO || type == TriggerItem.Type.RADAR) {
            increment(metrics, DANGER_KEY, value);
        }
        if (type == TriggerItem.Type.TELEPORTER || type == TriggerItem.Type.GRASSHOPPER || type == TriggerItem.Type.IDATEN) {
            increment(metrics, COGNITIVE_KEY, value);
        }
        if (type == TriggerItem.Type.YUMA_BLACK_TRIGGER || type == TriggerItem.Type.ALEKTOR) {
            increment(metrics, EMPATHY_KEY, Math.max(1, value / 2));
        }
        saveMetrics(player, metrics);
    }

    /**
     * Each swap adds a fixed 3 cognitive, whichever triggers are involved.
     */
    public static void recordTriggerSwap(ServerPlayer player) {
        CompoundTag metrics = getMetricsTag(player);
        increment(metrics, COGNITIVE_KEY, 3);
        saveMetrics(player, metrics);
    }

    public static void recordSurvivalResponse(ServerPlayer player, float incomingDamage) {
        CompoundTag metrics = getMetricsTag(player);
        // Damage is doubled and rounded with a floor of 2: 3.4 damage adds 7, while 0.5 damage and
        // negative damage both add 2.
        increment(metrics, DANGER_KEY, Math.max(2, Math.round(incomingDamage * 2.0F)));
        saveMetrics(player, metrics);
    }

    /**
     * When nothing is stored under METRICS_KEY, or the stored tag is of another type, a new empty
     * compound comes back that is not attached to the player; changes to it persist only once
     * saveMetrics stores it.
     */
    public static CompoundTag getMetricsTag(Player player) {
        // 10 = compound tag type
        if (player.getPersistentData().m_128425_(METRICS_KEY, 10)) {
            return player.getPersistentData().m_128469_(METRICS_KEY);
        }
        return new CompoundTag();
    }

    private static void saveMetrics(Player player, CompoundTag metrics) {
        // Stores the compound under METRICS_KEY, replacing whatever was there.
        player.getPersistentData().m_128365_(METRICS_KEY, metrics);
    }

    private static void increment(CompoundTag metrics, String key, int amount) {
        // Negative amounts are clamped to zero, so no counter decreases through this method.
        metrics.m_128405_(key, metrics.m_128451_(key) + Math.max(0, amount));
    }

    /**
     * Integer division turns large counters into small bonuses; the top-trigger bonus is then
     * added and the sum clamped to 0..8. Example: 220 sniper and 140 danger give PREDICTION 220/55
     * + 140/70 = 6, and a sniper top trigger adds 3 for 9, which is clamped to 8.
     */
    private static int getDefinitionBias(Player player, SideEffectDefinition definition) {
        CompoundTag metrics = getMetricsTag(player);
        // The switch expression must cover every family, so a new family needs a case here before
        // the code compiles.
        int bias = switch (definition.getFamily()) {
            case PREDICTION -> metrics.m_128451_(SNIPER_KEY) / 55 + metrics.m_128451_(DANGER_KEY) / 70;
            case SENSORY -> metrics.m_128451_(SNIPER_KEY) / 70 + metrics.m_128451_(GUIDED_KEY) / 85;
            case PRESENCE -> metrics.m_128451_(STEALTH_KEY) / 120;
            case COGNITIVE -> metrics.m_128451_(COGNITIVE_KEY) / 24 + metrics.m_128451_(GUIDED_KEY) / 90;
            case EMPATHY -> metrics.m_128451_(EMPATHY_KEY) / 120;
            case BATTLEFIELD_INTEL -> metrics.m_128451_(COGNITIVE_KEY) / 28 + metrics.m_128451_(DANGER_KEY) / 90;
            case SQUAD_SUPPORT -> metrics.m_128451_(SQUAD_KEY) / 120;
        };

        TriggerItem.Type topTrigger = BorderProgressionHelper.getTopTrigger(player);
        if (topTrigger != null) {
            bias += getTopTriggerBias(topTrigger, definition.getFamily());
        }

        return Math.min(8, Math.max(0, bias));
    }

    /**
     * Checks run in order and the first matching trigger group decides, so a type that is both
     * sniper and guided gets only the sniper bonus; triggers outside these groups add nothing.
     */
    private static int getTopTriggerBias(TriggerItem.Type topTrigger, SideEffectFamily family) {
        if (topTrigger.isSniperTrigger()) {
            return family == SideEffectFamily.PREDICTION || family == SideEffectFamily.SENSORY ? 3 : 0;
        }
        if (topTrigger.isGuidedProjectileTrigger()) {
            return family == SideEffectFamily.COGNITIVE || family == SideEffectFamily.BATTLEFIELD_INTEL ? 3 : 0;
        }
        if (topTrigger == TriggerItem.Type.BAGWORM || topTrigger == TriggerItem.Type.CHAMELEON) {
            return family == SideEffectFamily.PRESENCE ? 4 : 0;
        }
        if (topTrigger == TriggerItem.Type.SHIELD || topTrigger == TriggerItem.Type.ESCUDO || topTrigger == TriggerItem.Type.RADAR) {
            return family == SideEffectFamily.PREDICTION || family == SideEffectFamily.BATTLEFIELD_INTEL ? 3 : 0;
        }
        if (topTrigger == TriggerItem.Type.YUMA_BLACK_TRIGGER || topTrigger == TriggerItem.Type.ALEKTOR) {
            return family == SideEffectFamily.EMPATHY || family == SideEffectFamily.COGNITIVE ? 2 : 0;
        }
        return 0;
    }

    // Deterministic per player and current metrics, so the roll only changes as the metrics do.
    private static long getManifestationSeed(UUID uuid, CompoundTag metrics) {
        // The lower UUID half is rotated by 19 bits before the XOR, so equal halves do not cancel
        // each other.
        long seed = uuid.getMostSignificantBits()
            ^ Long.rotateLeft(uuid.getLeastSignificantBits(), 19)
            ^ SIDE_EFFECT_SALT;
        // Each counter is shifted to its own bit offset before the XOR, so changes in different
        // counters move different parts of the seed.
        seed ^= (long) metrics.m_128451_(SNIPER_KEY) << 32;
        seed ^= (long) metrics.m_128451_(STEALTH_KEY) << 16;
        seed ^= (long) metrics.m_128451_(COGNITIVE_KEY);
        seed ^= (long) metrics.m_128451_(DANGER_KEY) << 8;
        seed ^= (long) metrics.m_128451_(EMPATHY_KEY) << 24;
        seed ^= (long) metrics.m_128451_(SQUAD_KEY) << 40;
        return seed;
    }
}
