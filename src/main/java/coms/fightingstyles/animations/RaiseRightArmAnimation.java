/*
 * Adjusts only f_102811_, pushing its f_104203_ past -π and zeroing f_104204_. It builds on
 * whatever f_104203_ value the model already holds.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

public class RaiseRightArmAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The new value is half the prior one minus π. A prior 0.2 becomes 0.1 - 3.1416, about
        // -3.04, so half of any earlier motion survives.
        model.f_102811_.f_104203_ = model.f_102811_.f_104203_ * 0.5F - 3.1415927F;
        model.f_102811_.f_104204_ = 0.0F;
    }
}
