/*
 * Gathers emotion readings of living entities around a player for an overlay. collectReadings asks
 * TrionHelper for nearby targets, turns each into a reading through read, then sorts by priority
 * and trims the list. A reading pairs a disposition (passive, neutral or hostile) with an intent
 * (calm, watching, targeting or sniper lock); the intent decides the sort priority, and the colour
 * comes from the disposition unless the intent is a sniper lock.
 */
package coms.fightingstyles.api.sideeffects;

import coms.fightingstyles.api.TrionHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Collects nearby entity emotions for the perception overlay.
 */
public final class EmotionPerceptionHelper {

    private EmotionPerceptionHelper() {
    }

    public static List<EmotionReading> collectReadings(Player player, double radius, int maxEntries) {
        return collectReadings(player, radius, null, maxEntries);
    }

    /**
     * The focus target is read with allowAmbient true, so it appears even when calm, while other
     * entities appear only if they target or watch the player. maxEntries of 0 yields an empty
     * list; a negative value reaches subList with a negative end.
     */
    public static List<EmotionReading> collectReadings(Player player, double radius, @Nullable LivingEntity focusTarget, int maxEntries) {
        List<EmotionReading> readings = new ArrayList<>();

        if (focusTarget != null) {
            EmotionReading focused = read(player, focusTarget, true);
            if (focused != null) {
                readings.add(focused);
            }
        }

        for (LivingEntity entity : TrionHelper.getNearbyTargets(player, player.m_20182_(), radius)) {
            // Skipping the focus target here keeps it from being listed twice.
            if (entity == focusTarget) {
                continue;
            }

            EmotionReading reading = read(player, entity, false);
            if (reading != null) {
                readings.add(reading);
            }
        }

        // Highest priority first, ties broken by smaller distanceSqr: priorities 20 at 50 and 20
        // at 9 and 40 at 80 sort as 40, then 20 at 9, then 20 at 50.
        readings.sort(
                Comparator.comparingInt(EmotionReading::priority).reversed()
                        .thenComparingDouble(EmotionReading::distanceSqr)
        );
        if (readings.size() > maxEntries) {
            return List.copyOf(readings.subList(0, maxEntries));
        }
        return List.copyOf(readings);
    }

    @Nullable
    public static EmotionReading read(Player player, @Nullable LivingEntity entity, boolean allowAmbient) {
        // Null, the player itself and entities failing the m_6084_ check give no reading.
        if (entity == null || entity == player || !entity.m_6084_()) {
            return null;
        }

        boolean targeting = isTargetingPlayer(entity, player);
        boolean watching = isLookingAtPlayer(entity, player);
        // Calm readings can only come from the allowAmbient path.
        if (!allowAmbient && !targeting && !watching) {
            return null;
        }

        EmotionDisposition disposition = classifyDisposition(player, entity);
        // Intents are tested from strongest to weakest, so a sniper threat wins over targeting,
        // and targeting wins over watching.
        EmotionIntent intent;
        if (isSniperThreat(entity, player, targeting)) {
            intent = EmotionIntent.SNIPER_LOCK;
        } else if (targeting) {
            intent = EmotionIntent.TARGETING;
        } else if (watching) {
            intent = EmotionIntent.WATCHING;
        } else {
            intent = EmotionIntent.CALM;
        }

        // The stored distanceSqr is the value the sort and the sniper check compare.
        return new EmotionReading(entity, disposition, intent, entity.m_20280_(player));
    }

    public static boolean isTargetingPlayer(LivingEntity entity, Player player) {
        // Only Mob instances can count as targeting; other living entities always give false.
        return entity instanceof Mob mob && mob.m_5448_() == player;
    }

    public static boolean isLookingAtPlayer(LivingEntity entity, Player player) {
        if (!entity.m_142582_(player)) {
            return false;
        }

        Vec3 toPlayer = player.m_146892_().m_82546_(entity.m_146892_());
        // When the two positions are almost equal the entity counts as looking, before the
        // direction is compared.
        if (toPlayer.m_82556_() < 1.0E-4D) {
            return true;
        }

        Vec3 look = entity.m_20252_(1.0F).m_82541_();
        // Hostile entities pass at a lower threshold, 0.55, than others, 0.7, so they count as
        // watching over a wider range of directions.
        double requiredDot = TrionHelper.isHostile(player, entity) ? 0.55D : 0.7D;
        return look.m_82526_(toPlayer.m_82541_()) >= requiredDot;
    }

    private static EmotionDisposition classifyDisposition(Player player, LivingEntity entity) {
        // The hostility check runs first, so an entity that is both hostile and an Animal is
        // HOSTILE, not PASSIVE.
        if (TrionHelper.isHostile(player, entity) || entity instanceof Enemy) {
            return EmotionDisposition.HOSTILE;
        }
        if (entity instanceof Animal) {
            return EmotionDisposition.PASSIVE;
        }
        return EmotionDisposition.NEUTRAL;
    }

    /**
     * Only a targeting entity that passes the same m_142582_ check used for watching can be a
     * sniper threat.
     */
    private static boolean isSniperThreat(LivingEntity entity, Player player, boolean targeting) {
        if (!targeting || !entity.m_142582_(player)) {
            return false;
        }

        // Below 100 there is never a sniper lock; from 100 up to 196 one of the entity's two
        // checked item stacks must hold a ProjectileWeaponItem; at 196 or more any targeting
        // entity qualifies.
        if (entity.m_20280_(player) < 100.0D) {
            return false;
        }

        return entity.m_21205_().m_41720_() instanceof ProjectileWeaponItem
                || entity.m_21206_().m_41720_() instanceof ProjectileWeaponItem
                || entity.m_20280_(player) >= 196.0D;
    }

    public enum EmotionDisposition {
        PASSIVE("overlay.fightingstyles.emotion_perception.passive"),
        NEUTRAL("overlay.fightingstyles.emotion_perception.neutral"),
        HOSTILE("overlay.fightingstyles.emotion_perception.hostile");

        private final String translationKey;

        EmotionDisposition(String translationKey) {
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return this.translationKey;
        }
    }

    public enum EmotionIntent {
        CALM("overlay.fightingstyles.emotion_perception.calm"),
        WATCHING("overlay.fightingstyles.emotion_perception.watching"),
        TARGETING("overlay.fightingstyles.emotion_perception.targeting"),
        SNIPER_LOCK("overlay.fightingstyles.emotion_perception.sniper_lock");

        private final String translationKey;

        EmotionIntent(String translationKey) {
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return this.translationKey;
        }
    }

    public record EmotionReading(LivingEntity entity, EmotionDisposition disposition, EmotionIntent intent, double distanceSqr) {

        /**
         * Watching scores 20 when hostile and 12 otherwise, so a hostile watcher outranks a
         * neutral one but stays below any targeting entity at 30.
         */
        public int priority() {
            return switch (this.intent) {
                case SNIPER_LOCK -> 40;
                case TARGETING -> 30;
                case WATCHING -> this.disposition == EmotionDisposition.HOSTILE ? 20 : 12;
                case CALM -> 6;
            };
        }

        public int color() {
            // Sniper lock overrides the disposition colour.
            if (this.intent == EmotionIntent.SNIPER_LOCK) {
                return 0xF36BFF;
            }
            return switch (this.disposition) {
                case PASSIVE -> 0x73E39C;
                case NEUTRAL -> 0x86C5FF;
                case HOSTILE -> 0xFF6B6B;
            };
        }
    }
}
