/*
 * Holds one running animation's age and duration, and forwards render calls to its
 * ProceduralPlayerAnimation with the age turned into a fractional tick count.
 */
package coms.fightingstyles.client.animation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class PlayerAnimationState {
    private final ResourceLocation animationId;
    private final ProceduralPlayerAnimation animation;
    private int ageTicks;
    /**
     * Not final, because reset replaces it when the same id is replayed.
     */
    private int durationTicks;

    public PlayerAnimationState(ResourceLocation animationId, ProceduralPlayerAnimation animation, int durationTicks) {
        this.animationId = animationId;
        this.animation = animation;
        this.durationTicks = durationTicks;
    }

    public ResourceLocation getAnimationId() {
        return this.animationId;
    }

    public int getPriority() {
        return this.animation.getPriority();
    }

    public void reset(int durationTicks) {
        this.ageTicks = 0;
        this.durationTicks = durationTicks;
    }

    public void tick() {
        // With duration 3, the state counts as finished after the third call, when ageTicks
        // reaches 3.
        this.ageTicks++;
    }

    // A negative duration keeps the animation running until it is stopped.
    public boolean isFinished() {
        return this.durationTicks >= 0 && this.ageTicks >= this.durationTicks;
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
        // animationTicks joins whole ticks with partialTick, so age 4 and partialTick 0.25 give
        // 4.25. The other arguments are passed on unchanged.
        this.animation.apply(
                entity,
                model,
                this.ageTicks + partialTick,
                partialTick,
                limbSwing,
                limbSwingAmount,
                ageInTicks,
                netHeadYaw,
                headPitch);
    }
}
