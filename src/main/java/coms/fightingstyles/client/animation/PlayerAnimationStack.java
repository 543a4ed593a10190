/*
 * Tracks the animations running on one model, keyed by id so that each id runs at most once. play
 * starts an animation or restarts it. tick ages every state and drops the finished ones. apply
 * runs the remaining states on a HumanoidModel in priority order.
 */
package coms.fightingstyles.client.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class PlayerAnimationStack {
    private final Map<ResourceLocation, PlayerAnimationState> activeAnimations = new LinkedHashMap<>();

    public boolean isActive() {
        return !this.activeAnimations.isEmpty();
    }

    public void play(ResourceLocation animationId, ProceduralPlayerAnimation animation, int durationTicks) {
        // Replaying an id that is already running restarts it from age zero with the new duration.
        // It keeps the original animation instance and its map position, so the animation argument
        // is ignored in that case.
        PlayerAnimationState existing = this.activeAnimations.get(animationId);
        if (existing != null) {
            existing.reset(durationTicks);
            return;
        }

        this.activeAnimations.put(animationId, new PlayerAnimationState(animationId, animation, durationTicks));
    }

    public void stop(ResourceLocation animationId) {
        this.activeAnimations.remove(animationId);
    }

    public void stopAll() {
        this.activeAnimations.clear();
    }

    public void tick() {
        if (this.activeAnimations.isEmpty()) {
            return;
        }

        Iterator<PlayerAnimationState> iterator = this.activeAnimations.values().iterator();
        while (iterator.hasNext()) {
            PlayerAnimationState state = iterator.next();
            // Removal goes through the iterator so the map can shrink during the loop without a
            // ConcurrentModificationException. A state with duration 0 is dropped on its first
            // tick, because its age becomes 1, which is at least 0.
            state.tick();
            if (state.isFinished()) {
                iterator.remove();
            }
        }
    }

    public void apply(
            LivingEntity entity,
            HumanoidModel<?> model,
            float partialTick,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        if (this.activeAnimations.isEmpty()) {
            return;
        }

        // Lower priorities are applied first so higher ones override them.
        List<PlayerAnimationState> states = new ArrayList<>(this.activeAnimations.values());
        // The sort is stable, so states with equal priority keep the map's insertion order.
        // Sorting a copy leaves the map's own order untouched.
        states.sort(Comparator.comparingInt(PlayerAnimationState::getPriority));
        for (PlayerAnimationState state : states) {
            state.apply(entity, model, partialTick, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }
}
