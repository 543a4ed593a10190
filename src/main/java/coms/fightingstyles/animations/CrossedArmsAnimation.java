/*
 * Sets a fixed pose on a HumanoidModel: three angles on f_102811_ and the same three on f_102812_.
 * The second part mirrors the first, with equal f_104203_ and negated f_104204_ and f_104205_. The
 * time, tick and look arguments are ignored, so the pose is identical on every call.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

public class CrossedArmsAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        model.f_102811_.f_104203_ = -1.2415929F; // -71 deg
        // The signs of these two angles flip on f_102812_, making the pose symmetric across the
        // model's center.
        model.f_102811_.f_104204_ = -1.2F;
        model.f_102811_.f_104205_ = -0.8F;

        model.f_102812_.f_104203_ = -1.2415929F;
        model.f_102812_.f_104204_ = 1.2F;
        model.f_102812_.f_104205_ = 0.8F;
    }
}
