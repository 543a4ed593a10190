/*
 * Defines one procedural pose animation that writes to a HumanoidModel, given its own elapsed
 * ticks plus the usual render inputs.
 */
package coms.fightingstyles.client.animation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

public interface ProceduralPlayerAnimation {
    /**
     * PlayerAnimationStack applies higher values later, so a priority above 10 overrides this
     * default.
     */
    default int getPriority() {
        return 10;
    }

    void apply(
            LivingEntity entity,
            HumanoidModel<?> model,
            float animationTicks,
            float partialTick,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch);
}
