/*
 * Snaps f_102811_ pitch from -70 to -50 degrees over 6 time units, then holds. f_102812_ and
 * f_102810_ yaw stay fixed, f_102808_ tracks the look angles, and the leg pitch and yaw are
 * zeroed.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

public class FlameSnapAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Reaches full progress at time 6, faster than the 10-unit ramps elsewhere. At time 3,
        // progress is 0.5.
        float progress = Math.min(animationTime / 6.0F, 1.0F);

        // -70 + 20 * progress. At progress 0.5 this gives -60 degrees.
        model.f_102811_.f_104203_ = (float) Math.toRadians(-70.0D + (20.0D * progress));
        model.f_102811_.f_104204_ = (float) Math.toRadians(-18.0D);
        model.f_102811_.f_104205_ = (float) Math.toRadians(18.0D);

        // Unlike f_102811_, these angles do not depend on progress, so f_102812_ is static
        // throughout.
        model.f_102812_.f_104203_ = (float) Math.toRadians(-18.0D);
        model.f_102812_.f_104204_ = (float) Math.toRadians(10.0D);
        model.f_102812_.f_104205_ = (float) Math.toRadians(-6.0D);

        // The pitch is zeroed while the yaw is held at -8 degrees; only the leg pitch and yaw are
        // cleared below.
        model.f_102810_.f_104204_ = (float) Math.toRadians(-8.0D);
        model.f_102810_.f_104203_ = 0.0F;
        model.f_102808_.f_104203_ = headPitch * 0.017453292F;
        model.f_102808_.f_104204_ = netHeadYaw * 0.017453292F;
        model.f_102813_.f_104203_ = 0.0F;
        model.f_102814_.f_104203_ = 0.0F;
        model.f_102813_.f_104204_ = 0.0F;
        model.f_102814_.f_104204_ = 0.0F;
    }
}
