/*
 * Applies the three empathy side effects for a player. tick sends each side effect type to its own
 * per-tick routine, and onLivingChangeTarget separately blocks animals from choosing such a player
 * as a target. The two reading-based routines get their entity lists from
 * EmotionPerceptionHelper.collectReadings. Those two routines draw through SideEffectVisualHelper
 * only on a ServerLevel and only when f_19797_ is a multiple of their period. The animal routine
 * also calls m_5634_ on nearby animals. Nothing is stored between calls; the class holds only
 * static methods.
 */
package coms.fightingstyles.events.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.EmotionPerceptionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectVisualHelper;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public final class EmpathySideEffectEvents {

    /**
     * The private constructor means the class cannot be created from outside, so it is used only
     * through its static methods.
     */
    private EmpathySideEffectEvents() {
    }

    /**
     * Any type other than the three empathy cases falls into the empty default, so callers can
     * pass every side effect type without checking it first.
     */
    public static void tick(Player player, SideEffectType sideEffectType) {
        switch (sideEffectType) {
            case EMOTION_PERCEPTION -> tickEmotionPerception(player);
            case GROUP_EMOTION_READING -> tickGroupEmotionReading(player);
            case ANIMAL_EMPATHY -> tickAnimalEmpathy(player);
            default -> {
            }
        }
    }

    /**
     * Only target changes whose new target is a Player are examined; a null or non-player target
     * returns at once. Cancelling the event leaves the animal without the new target.
     */
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getNewTarget() instanceof Player player)) {
            return;
        }

        // Animals never pick a player with animal empathy as their target
        if (TrionHelper.hasSideEffect(player, SideEffectType.ANIMAL_EMPATHY)
                && event.getEntity() instanceof Animal) {
            event.setCanceled(true);
        }
    }

    /**
     * Readings are collected before the level and period checks, so collectReadings(player, 20.0,
     * 4) runs on every call even when nothing is drawn. An empty list ends the call early. Visuals
     * appear only when f_19797_ is a multiple of 40, for example at 80 but not at 81.
     */
    private static void tickEmotionPerception(Player player) {
        List<EmotionPerceptionHelper.EmotionReading> readings = EmotionPerceptionHelper.collectReadings(player, 20.0, 4);
        if (readings.isEmpty()) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level) || player.f_19797_ % 40 != 0) {
            return;
        }

        SideEffectVisualHelper.spawnPulse(level, player.m_20182_().m_82520_(0.0, 1.1, 0.0),
                SideEffectType.EMOTION_PERCEPTION, 1.0f, 0.18f, 14, 1.4f);
        for (EmotionPerceptionHelper.EmotionReading reading : readings) {
            LivingEntity target = reading.entity();
            // Each line starts at 0.65 of the target's m_20206_ above its position and ends at
            // 0.75 of the player's m_20206_, so it runs from the read entity toward the player.
            Vec3 start = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.65, 0.0);
            Vec3 end = player.m_20182_().m_82520_(0.0, player.m_20206_() * 0.75, 0.0);
            // Sharper intents give a more opaque and wider line. SNIPER_LOCK uses alpha 0.28 and
            // width 0.06, TARGETING uses 0.22 and 0.05, and every other intent, CALM included,
            // uses 0.16 and 0.035.
            float alpha = switch (reading.intent()) {
                case SNIPER_LOCK -> 0.28f;
                case TARGETING -> 0.22f;
                default -> 0.16f;
            };
            float width = switch (reading.intent()) {
                case SNIPER_LOCK -> 0.06f;
                case TARGETING -> 0.05f;
                default -> 0.035f;
            };
            SideEffectVisualHelper.spawnSpline(level, start, end, SideEffectType.EMOTION_PERCEPTION,
                    0.95f, alpha, 12, width);
            // Readings that are not CALM also get a small pulse at the line's start point on the
            // observed entity.
            if (reading.intent() != EmotionPerceptionHelper.EmotionIntent.CALM) {
                SideEffectVisualHelper.spawnPulse(level, start, SideEffectType.EMOTION_PERCEPTION,
                        0.55f, 0.14f, 10, 0.8f);
            }
        }
    }

    /**
     * At least three readings from collectReadings(player, 24.0, 6) are needed; with two or fewer
     * nothing happens. The visual fires only on multiples of 60 of f_19797_.
     */
    private static void tickGroupEmotionReading(Player player) {
        List<EmotionPerceptionHelper.EmotionReading> readings =
                EmotionPerceptionHelper.collectReadings(player, 24.0, 6);
        if (readings.size() < 3) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level) || player.f_19797_ % 60 != 0) {
            return;
        }

        SideEffectVisualHelper.spawnPulse(level, player.m_20182_().m_82520_(0.0, 1.1, 0.0),
                SideEffectType.GROUP_EMOTION_READING, 1.4f, 0.22f, 16, 1.6f);
        // At most the first four readings get a spline, so six readings draw four lines and three
        // readings draw three. Each line runs from the player's m_146892_ out to its target.
        for (EmotionPerceptionHelper.EmotionReading reading : readings.subList(0, Math.min(4, readings.size()))) {
            LivingEntity target = reading.entity();
            SideEffectVisualHelper.spawnSpline(level, player.m_146892_(),
                    target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.65, 0.0),
                    SideEffectType.GROUP_EMOTION_READING, 1.0f, 0.16f, 12, 0.035f);
        }
    }

    /**
     * The loop covers every Animal that passes m_6084_ inside the player's m_20191_ box grown by
     * 8.0. m_5634_(1.0f) is called whenever m_21223_ is below m_21233_, on every call with no
     * period check, unlike the visuals.
     */
    private static void tickAnimalEmpathy(Player player) {
        for (Animal animal : player.m_9236_().m_6443_(Animal.class,
                player.m_20191_().m_82400_(8.0), LivingEntity::m_6084_)) {
            if (animal.m_21223_() < animal.m_21233_()) {
                animal.m_5634_(1.0f);
            }

            // This check sits inside the loop, so on a tick where f_19797_ is a multiple of 80,
            // each animal in range gets its own spline.
            if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 80 == 0) {
                SideEffectVisualHelper.spawnSpline(level, player.m_146892_(),
                        animal.m_20182_().m_82520_(0.0, animal.m_20206_() * 0.5, 0.0),
                        SideEffectType.ANIMAL_EMPATHY, 1.0f, 0.18f, 14, 0.04f);
            }
        }
    }
}
