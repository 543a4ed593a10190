/*
 * Holds both f_102811_ and f_102812_ near -92 degrees on f_104203_, with a small sine pulse moving
 * them in opposite directions. Each apply call also zeroes the f_102810_ angles and the leg angles
 * it touches, and turns f_102808_ with the look angles. Fixed yaw and roll values mirror between
 * the two parts.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class FlameBeamHoldAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // pulse = sin(time * 0.18) * 4 degrees, giving a range of ±4 degrees and a period of about
        // 34.9 time units. At time 8.73, sin is about 1, so f_102811_ sits at -88 degrees and
        // f_102812_ at -96.
        float pulse = Mth.m_14031_(animationTime * 0.18F) * (float) Math.toRadians(4.0D);

        model.f_102811_.f_104203_ = (float) Math.toRadians(-92.0D) + pulse;
        model.f_102811_.f_104204_ = (float) Math.toRadians(-16.0D);
        model.f_102811_.f_104205_ = (float) Math.toRadians(4.0D);

        // Subtracting the same pulse makes the two parts oscillate in opposition rather than
        // together.
        model.f_102812_.f_104203_ = (float) Math.toRadians(-92.0D) - pulse;
        model.f_102812_.f_104204_ = (float) Math.toRadians(16.0D);
        model.f_102812_.f_104205_ = (float) Math.toRadians(-4.0D);

        // These writes reset whatever earlier posing left on f_102810_, f_102813_ and f_102814_.
        // The head angles are converted from degrees with π/180.
        model.f_102810_.f_104203_ = 0.0F;
        model.f_102810_.f_104204_ = 0.0F;
        model.f_102808_.f_104203_ = headPitch * 0.017453292F;
        model.f_102808_.f_104204_ = netHeadYaw * 0.017453292F;
        model.f_102813_.f_104203_ = 0.0F;
        model.f_102814_.f_104203_ = 0.0F;
        model.f_102813_.f_104204_ = 0.0F;
        model.f_102814_.f_104204_ = 0.0F;
    }
}
