/*
 * Plays a one-shot throw pose: over 10 time units, progress ramps from 0 to 1 and stays there. The
 * pose swings f_102811_ forward and braces f_102812_, while twisting f_102810_ yaw from -10 to +10
 * degrees. f_102808_ follows the look angles, and the leg pitch and yaw are zeroed.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

public class FlameCombustionAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // progress clamps at 1 but not below 0. At time 5 it is 0.5, so throwRightArm = 45 - 70 =
        // -25 degrees and braceLeftArm = -20 - 17.5 = -37.5 degrees.
        float progress = Math.min(animationTime / 10.0F, 1.0F);
        // This goes from +45 to -95 degrees, a 140-degree sweep. From time 10 on, the pose freezes
        // at the end values.
        float throwRightArm = (float) Math.toRadians(45.0D - (140.0D * progress));
        float braceLeftArm = (float) Math.toRadians(-20.0D - (35.0D * progress));

        model.f_102811_.f_104203_ = throwRightArm;
        model.f_102811_.f_104204_ = (float) Math.toRadians(-12.0D + (8.0D * progress));
        model.f_102811_.f_104205_ = (float) Math.toRadians(8.0D - (10.0D * progress));

        model.f_102812_.f_104203_ = braceLeftArm;
        model.f_102812_.f_104204_ = (float) Math.toRadians(18.0D);
        model.f_102812_.f_104205_ = (float) Math.toRadians(-10.0D);

        // At progress 0.5 the yaw passes through 0 degrees.
        model.f_102810_.f_104204_ = (float) Math.toRadians(-10.0D + (20.0D * progress));
        model.f_102810_.f_104203_ = 0.0F;
        model.f_102808_.f_104203_ = headPitch * 0.017453292F;
        model.f_102808_.f_104204_ = netHeadYaw * 0.017453292F;
        model.f_102813_.f_104203_ = 0.0F;
        model.f_102814_.f_104203_ = 0.0F;
        model.f_102813_.f_104204_ = 0.0F;
        model.f_102814_.f_104204_ = 0.0F;
    }
}
